package com.torrotra.android.login.emailverification.openemail;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.login.openemail.ShowErrorAction;

import com.torrotra.android.utils.reactivescreens.IBaseReactiveScreenView;

/**
 * View contract for the open-email screen. The presenter calls it through Proxy rather than
 * directly.
 */
public interface IOpenEmailView extends IBaseReactiveScreenView {

    /**
     * Displays an error toast message
     *
     * @param messageResId the error message to display, contained within a toast message
     */
    void showError(@StringRes int messageResId);

    /**
     * Starts an external Email App.
     *
     * @return Successful if there is an app installed to handle this.
     */
    boolean startExternalEmailView();

    final class Proxy extends IBaseReactiveScreenView.Proxy<IOpenEmailView> implements IOpenEmailView {

        @Override
        public void showError(@StringRes int messageResId) {
            // Wrapped in ShowErrorAction rather than a method reference because the call carries
            // the message id.
            invoke(new ShowErrorAction(messageResId));
        }

        @Override
        public boolean startExternalEmailView() {
            // False is the default handed to invoke. The presenter treats false as "no email app"
            // and shows an error.
            return invoke(IOpenEmailView::startExternalEmailView, false);
        }

        @NonNull
        @Override
        public IOpenEmailView returnThis() {
            return this;
        }
    }
}
