package com.torrotra.android.invitation;

import androidx.annotation.NonNull;

import app.invitation.RequestPermissionsMethod;
import app.invitation.SearchResultsMethod;
import app.invitation.SetInviteButtonEnabledMethod;
import app.invitation.ShowErrorMethod;
import app.invitation.ShowProgressMethod;
import app.invitation.UpdateContactHintMethod;
import app.invitation.UpdateSelectedContactsMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

/**
 * Contract with the screen that invites colleagues by e-mail.
 */
public interface IInviteUsersView extends IBaseView {

    void requestPermissions(String[] permissions, int requestCode);

    void onSearchResults(String query, List<LocalContact> results);

    void setInviteButtonEnabled(boolean enabled);

    void showError(String message);

    void showProgress(boolean show);

    void updateContactHint(boolean hintVisible);

    void onUpdateSelectedContacts(List<Contact> contacts);

    /**
     * Carries each view call in a method object, so the presenter never calls the view directly.
     */
    final class Proxy extends IBaseView.Proxy<IInviteUsersView> implements IInviteUsersView {

        @Override
        public void requestPermissions(String[] permissions, int requestCode) {
            invoke(new RequestPermissionsMethod(permissions, requestCode));
        }

        @Override
        public void onSearchResults(String query, List<LocalContact> results) {
            invoke(new SearchResultsMethod(query, results));
        }

        @Override
        public void setInviteButtonEnabled(boolean enabled) {
            invoke(new SetInviteButtonEnabledMethod(enabled));
        }

        @Override
        public void showError(String message) {
            invoke(new ShowErrorMethod(message));
        }

        @Override
        public void showProgress(boolean show) {
            invoke(new ShowProgressMethod(show));
        }

        @Override
        public void updateContactHint(boolean hintVisible) {
            invoke(new UpdateContactHintMethod(hintVisible));
        }

        @Override
        public void onUpdateSelectedContacts(List<Contact> contacts) {
            invoke(new UpdateSelectedContactsMethod(contacts));
        }

        @NonNull
        @Override
        public IInviteUsersView returnThis() {
            return this;
        }
    }
}
