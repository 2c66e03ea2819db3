/*
 * View contract for the login start screen that adds two view actions. Its nested Proxy implements
 * both by passing method references to invoke, so the presenter calls the proxy and not a fragment
 * directly.
 */
package com.torrotra.android.login.loginstart;

import androidx.annotation.NonNull;

import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface ILoginStartView extends IBaseLoginFlowView {
    void launchCustomSSO();

    void showOnBoardingActivity();

    final class Proxy extends IBaseLoginFlowView.Proxy<ILoginStartView> implements ILoginStartView{
        @Override
        public void launchCustomSSO() {
            invoke(ILoginStartView::launchCustomSSO);
        }

        @Override
        public void showOnBoardingActivity() {
            invoke(ILoginStartView::showOnBoardingActivity);
        }

        @NonNull
        @Override
        public ILoginStartView returnThis() {
            return this;
        }

    }
}
