/*
 * Declares what the forgot-password screen must do: the loading indicator, email filling and the
 * web view operations. It also supplies a Proxy that presenters can hold. Each Proxy method
 * forwards its call to invoke, either as a method reference or as an action object that carries
 * the arguments.
 */
package com.torrotra.android.login.forgotpassword;

import androidx.annotation.NonNull;

import app.login.forgotpassword.JavaScriptInjectionAction;
import app.login.forgotpassword.LoadDataAction;
import app.login.forgotpassword.LoadUrlAction;
import app.login.forgotpassword.PostUrlAction;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.utils.webview.BaseWebView;

import java.io.IOException;

public interface ForgotPasswordView extends IBaseView, BaseWebView {

    void showLoading();

    void hideLoading();

    void setUserEmail();

    final class Proxy extends IBaseView.Proxy<ForgotPasswordView> implements ForgotPasswordView {

        @Override
        public void showLoading() {
            invoke(ForgotPasswordView::showLoading);
        }

        @Override
        public void hideLoading() {
            invoke(ForgotPasswordView::hideLoading);
        }

        @Override
        public void setUserEmail() {
            invoke(ForgotPasswordView::setUserEmail);
        }

        @Override
        public void loadData(@NonNull String data) {
            invoke(new LoadDataAction(data));
        }

        @Override
        public void postUrl(@NonNull String urlString, @NonNull byte[] data) {
            invoke(new PostUrlAction(urlString, data));
        }

        @Override
        public void loadUrl(@NonNull String urlString) {
            invoke(new LoadUrlAction(urlString));
        }

        @NonNull
        @Override
        public byte[] performJavaScriptInjection(@NonNull byte[] data) throws IOException {
            // invoke returns an untyped value here, hence the cast to a byte array.
            return (byte[]) invoke(new JavaScriptInjectionAction(data), null);
        }

        @NonNull
        @Override
        public ForgotPasswordView returnThis() {
            return this;
        }
    }
}
