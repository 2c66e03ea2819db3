/*
 * View contract for the login completion screen. Its nested Proxy turns each showUserInfo call
 * into a ShowUserInfoMethod object holding the contact and hands it to invoke from the base proxy.
 * The presenter calls this proxy rather than the fragment directly.
 */
package com.torrotra.android.login.logincompletion;

import androidx.annotation.NonNull;

import app.login.completion.ShowUserInfoMethod;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.login.base.IBaseLoginFlowView;

public interface ILoginCompletionView extends IBaseLoginFlowView {
    void showUserInfo(Contact userInfo);

    final class Proxy extends IBaseLoginFlowView.Proxy<ILoginCompletionView> implements ILoginCompletionView {
        @Override
        public void showUserInfo(Contact userInfo) {
            invoke(new ShowUserInfoMethod(userInfo));
        }

        @NonNull
        @Override
        public ILoginCompletionView returnThis() {
            return this;
        }
    }
}
