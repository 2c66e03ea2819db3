/*
 * Lists what the invitation presenter can ask of its screen: permission requests, search results,
 * button, error, progress and hint state, the picked contacts, and the end of sending. Proxy
 * implements the same calls, so the presenter can hold it in place of the real view. Each call is
 * packed into an object or method reference and handed to the inherited invoke.
 */
package com.torrotra.android.invitation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public interface IInviteUsersView extends IBaseView {

  /**
   * The request code comes back in the fragment's onRequestPermissionsResult, where
   * REQUEST_READ_CONTACTS makes it run the search again.
   */
  void requestPermissions(@NonNull String[] perms, int requestCode);

  /**
   * query is the text these results belong to. The fragment drops results whose query differs from
   * its own, unless query is null.
   */
  void onSearchResults(@Nullable String query, @NonNull List<LocalContact> results);

  void setInviteButtonEnabled(boolean enabled);

  void showError(@Nullable String message);

  void showProgress(boolean progressVisible);

  void updateContactHint(boolean hintVisible);

  /**
   * Receives the full current selection, not just the contact that changed.
   */
  void onUpdateSelectedContacts(@NonNull List<Contact> contacts);

  /**
   * Sent once the manager reports success; the fragment shows a toast and closes its activity.
   */
  void onInvitationsSent();

  /**
   * Calls with arguments are wrapped in a method object, the others go as method references.
   */
  final class Proxy extends IBaseView.Proxy<IInviteUsersView> implements IInviteUsersView {

    @Override
    public void requestPermissions(@NonNull String[] perms, int requestCode) {
      invoke(new RequestPermissionsMethod(perms, requestCode));
    }

    @Override
    public void onSearchResults(@Nullable String query, @NonNull List<LocalContact> results) {
      invoke(new SearchResultsMethod(query, results));
    }

    @Override
    public void setInviteButtonEnabled(boolean enabled) {
      invoke(new SetInviteButtonEnabledMethod(enabled));
    }

    @Override
    public void showError(@Nullable String message) {
      invoke(new ShowErrorMethod(message));
    }

    @Override
    public void showProgress(boolean progressVisible) {
      invoke(new ShowProgressMethod(progressVisible));
    }

    @Override
    public void updateContactHint(boolean hintVisible) {
      invoke(new UpdateContactHintMethod(hintVisible));
    }

    @Override
    public void onUpdateSelectedContacts(@NonNull List<Contact> contacts) {
      invoke(new UpdateSelectedContactsMethod(contacts));
    }

    @Override
    public void onInvitationsSent() {
      invoke(IInviteUsersView::onInvitationsSent);
    }

    @NonNull
    @Override
    public IInviteUsersView returnThis() {
      return this;
    }
  }
}
