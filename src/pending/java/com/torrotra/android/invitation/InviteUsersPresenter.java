package com.torrotra.android.invitation;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.invitation.InviteSearchResultsAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.contentprovider.ContactQuery;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Looks up device contacts for the typed text, keeps the chosen addresses and sends the
 * invitations. The invite button is enabled while at least one address is chosen.
 */
public class InviteUsersPresenter extends BaseReactivePresenter<IInviteUsersView> implements InviteUsersManager.IInviteUsersListener {

    public static final int REQUEST_READ_CONTACTS = 1;

    public final InviteUsersManager inviteUsersManager;
    public final List<Contact> selectedContacts = new ArrayList<>();

    public InviteUsersPresenter() {
        super(new IInviteUsersView.Proxy());
        inviteUsersManager = new InviteUsersManager();
        inviteUsersManager.addListener(this);
    }

    @Override
    public void load() {
        super.load();
        // Without access to the address book only typed addresses can be invited; the hint says
        // so and access is asked for.
        boolean granted = ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        getView().updateContactHint(!granted);
        if (!granted) {
            getView().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        triggerInviteButton();
    }

    public void onContactsPermissionResult(boolean granted) {
        getView().updateContactHint(!granted);
    }

    public void search(@NonNull String query) {
        // An empty query clears the results without a lookup.
        if (StringUtils.isEmpty(query)) {
            getView().onSearchResults(query, Collections.<LocalContact>emptyList());
            return;
        }
        addSubscription(RxUtils.makeObservable(ContactQuery.searchContacts(query))
                .subscribe(new InviteSearchResultsAction(this, query)));
    }

    public void addContact(@NonNull Contact contact) {
        selectedContacts.add(contact);
        getView().onUpdateSelectedContacts(selectedContacts);
        triggerInviteButton();
    }

    public void removeContact(@NonNull Contact contact) {
        selectedContacts.remove(contact);
        getView().onUpdateSelectedContacts(selectedContacts);
        triggerInviteButton();
    }

    public void triggerInviteButton() {
        getView().setInviteButtonEnabled(!selectedContacts.isEmpty());
    }

    public void invite() {
        List<String> emails = new ArrayList<>();
        for (Contact contact : selectedContacts) {
            if (StringUtils.isNotEmpty(contact.getEmail())) {
                emails.add(contact.getEmail());
            }
        }
        if (emails.isEmpty()) {
            return;
        }
        getView().showProgress(true);
        inviteUsersManager.inviteUsers(emails);
    }

    @Override
    public void onInviteUsersSuccess() {
        getView().showProgress(false);
        selectedContacts.clear();
        getView().onUpdateSelectedContacts(selectedContacts);
        triggerInviteButton();
    }

    @Override
    public void onInviteUsersFail() {
        getView().showProgress(false);
        getView().showError(getString(R.string.str_invite_users_failed));
    }

    @Override
    public void onDestroyed() {
        inviteUsersManager.removeListener(this);
        super.onDestroyed();
    }
}
