/*
 * Holds the invitation state and drives the screen through the view proxy. search stores the typed
 * text and runs a device contact search, handing the results to the view tagged with their query.
 * onSelectedContactsChanged replaces the picked contacts. getEmails combines the valid addresses
 * of the picked contacts with the typed text; this decides whether the invite button is enabled
 * and what invite sends through InviteUsersManager. The presenter registers as the manager's
 * listener when it is built and removes itself in onDestroyed.
 */
package com.torrotra.android.invitation;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contacts.ContactSearch;
import app.invitation.InviteSearchResultsAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.main.PermissionHelper;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Invite colleagues by e-mail: suggests device contacts for the typed text, keeps the picked
 * ones and sends the invitations.
 */
public class InviteUsersPresenter extends BaseReactivePresenter<IInviteUsersView> implements InviteUsersManager.Listener {

    /**
     * Sent with the permission request; the fragment matches it in onRequestPermissionsResult to
     * run the search again.
     */
    public static final int REQUEST_READ_CONTACTS = 42;

    @NonNull
    public final InviteUsersManager manager = new InviteUsersManager();
    @NonNull
    public List<Contact> selectedContacts = new ArrayList<>();
    @Nullable
    public String typedText;

    public InviteUsersPresenter() {
        super(new IInviteUsersView.Proxy());
        manager.addListener(this);
    }

    public void search(@Nullable String query) {
        // Stored before the blank and permission checks, so getEmails sees the typed text even
        // when no search runs.
        typedText = query;
        if (org.apache.commons.lang.StringUtils.isBlank(query)) {
            getView().onSearchResults(query, new ArrayList<>());
            return;
        }
        // Device contacts need the contacts permission; the search runs again once it is granted.
        if (!PermissionHelper.hasPermission(BaseApp.getContext(), Manifest.permission.READ_CONTACTS)) {
            getView().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            return;
        }
        // Each result carries its query, so the view can drop it if the text has changed since. An
        // error reports an empty list for that same query.
        addSubscription(RxUtils.makeObservable(new ContactSearch(query))
                .subscribe(new InviteSearchResultsAction(this, query), error -> getView().onSearchResults(query, new ArrayList<>())));
    }

    public void onSelectedContactsChanged(@NonNull List<Contact> contacts) {
        selectedContacts = new ArrayList<>(contacts);
        getView().onUpdateSelectedContacts(selectedContacts);
        getView().updateContactHint(selectedContacts.isEmpty());
        triggerInviteButton();
    }

    /**
     * Invitations can go out when a contact is picked or a valid address is typed.
     */
    public void triggerInviteButton() {
        getView().setInviteButtonEnabled(!getEmails().isEmpty());
    }

    @NonNull
    public List<String> getEmails() {
        // The LinkedHashSet drops repeats and keeps the order: picked contacts first, then the
        // typed text. The same address picked and typed gives one entry.
        final Set<String> emails = new LinkedHashSet<>();
        for (Contact contact : selectedContacts) {
            if (StringUtils.isEmailValid(contact.getEmail())) {
                emails.add(contact.getEmail());
            }
        }
        if (StringUtils.isEmailValid(typedText)) {
            emails.add(typedText);
        }
        return new ArrayList<>(emails);
    }

    public void invite() {
        final List<String> emails = getEmails();
        if (emails.isEmpty()) {
            getView().showError(getString(R.string.str_invite_users_no_valid_email));
            return;
        }
        getView().showProgress(true);
        // Stays disabled until the outcome arrives. On failure, triggerInviteButton enables it
        // again if any valid address remains.
        getView().setInviteButtonEnabled(false);
        manager.inviteUsers(emails);
    }

    @Override
    public void onInviteUsersSuccess() {
        getView().showProgress(false);
        getView().onInvitationsSent();
    }

    @Override
    public void onInviteUsersFail() {
        getView().showProgress(false);
        triggerInviteButton();
        getView().showError(getString(R.string.str_invite_users_failed));
    }

    @Override
    public void onDestroyed() {
        manager.removeListener(this);
        super.onDestroyed();
    }
}
