/*
 * Adds closeActivity to the login view contract. The Proxy forwards it to the inherited invoke as
 * a method reference, because the call has no arguments.
 */
package com.torrotra.android.login.sso;

import androidx.annotation.NonNull;

import com.torrotra.android.login.base.IBaseLoginFlowView;

/**
 * View contract of the SSO launcher step.
 */
public interface ISSOLauncherView extends IBaseLoginFlowView {

    void closeActivity();

    final class Proxy extends IBaseLoginFlowView.Proxy<ISSOLauncherView> implements ISSOLauncherView {

        @Override
        public void closeActivity() {
            invoke(ISSOLauncherView::closeActivity);
        }

        @NonNull
        @Override
        public ISSOLauncherView returnThis() {
            return this;
        }
    }
}
