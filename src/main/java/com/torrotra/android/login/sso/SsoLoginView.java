/*
 * Declares the view operations the SSO login flow drives: completing SSO with the collected
 * SSOData, switching between the SsoLoginViewState values, and showing or dismissing the
 * credentials and error dialogs, on top of the web view calls it inherits. The nested Proxy
 * implements each call by wrapping its arguments in a method object and passing it to invoke from
 * IBaseView.Proxy. That parent class decides how the call reaches a real view.
 */
package com.torrotra.android.login.sso;

import androidx.annotation.NonNull;

import login.sso.CompleteSsoMethod;
import login.sso.InjectJsFunction;
import login.sso.LoadDataMethod;
import login.sso.LoadUrlMethod;
import login.sso.PostUrlMethod;
import login.sso.SetViewStateMethod;
import login.sso.ShowAuthDialogMethod;
import login.sso.ShowErrorDialogMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.login.model.SSOData;
import com.torrotra.android.utils.webview.BaseWebView;
import com.torrotra.android.views.UsernamePasswordFragmentListener;

import java.io.IOException;

public interface SsoLoginView extends IBaseView, BaseWebView {
    void completeSso(SSOData ssoData);

    void setViewState(@NonNull SsoLoginViewState viewState);

    void showAuthDialog(
            @NonNull UsernamePasswordFragmentListener listener, @NonNull String title);

    void showErrorDialog(int errorId, String title);

    void dismissAuthDialog();

    /**
     * Every override only packages its call and arguments for invoke; none of them touches a web
     * view directly, so adding a view method means adding a matching override here.
     */
    final class Proxy extends IBaseView.Proxy<SsoLoginView> implements SsoLoginView {

        @Override
        public void loadData(@NonNull String html) {
            invoke(new LoadDataMethod(html));
        }

        @Override
        public void loadUrl(@NonNull String url) {
            invoke(new LoadUrlMethod(url));
        }

        @Override
        @NonNull
        public byte[] performJavaScriptInjection(@NonNull byte[] html) throws IOException {
            // The only proxied call that returns a value: it uses the two-argument invoke and
            // casts the result to byte[], and the caller treats a thrown IOException as a failed
            // injection.
            return (byte[]) invoke(new InjectJsFunction(html), null);
        }

        @Override
        public void postUrl(@NonNull String url, @NonNull byte[] postData) {
            invoke(new PostUrlMethod(url, postData));
        }

        @Override
        public void completeSso(SSOData ssoData) {
            invoke(new CompleteSsoMethod(ssoData));
        }

        @Override
        public void setViewState(@NonNull SsoLoginViewState viewState) {
            invoke(new SetViewStateMethod(viewState));
        }

        @Override
        public void showAuthDialog(
                @NonNull UsernamePasswordFragmentListener listener, @NonNull String title) {
            invoke(new ShowAuthDialogMethod(listener, title));
        }

        @Override
        public void showErrorDialog(int errorId, String title) {
            invoke(new ShowErrorDialogMethod(errorId, title));
        }

        @Override
        public void dismissAuthDialog() {
            // Takes no arguments, so a method reference on the interface serves instead of a
            // dedicated method class.
            invoke(SsoLoginView::dismissAuthDialog);
        }

        @Override
        @NonNull
        public SsoLoginView returnThis() {
            return this;
        }
    }
}
