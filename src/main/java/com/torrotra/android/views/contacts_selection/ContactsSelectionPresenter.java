/*
 * Supplies the contact list shown by the selection view. loadDefaultContacts builds the default
 * list once, from the server's IM contacts plus any initial contacts missing from them, requests
 * info updates for all of them and shows the result; a non-empty update then replaces it. search
 * stores the query and either starts a people search or reshows the defaults, and results are
 * shown only while their query is still the latest. Both search paths detach from the info update
 * manager, so updates stop replacing the list once searching starts.
 */
package com.torrotra.android.views.contacts_selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.search.ContactInfoUpdateManager;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ContactsSelectionPresenter extends BasePresenter<IContactsSelectionView> implements ContactInfoUpdateManager.IContactsUpdateInfoListener, ContactSearchManager.IContactSearchListener {

    public List<Contact> contacts;
    public ContactInfoUpdateManager contactInfoUpdateManager;
    public ContactSearchManager contactSearchManager;
    public String query;

    public ContactsSelectionPresenter() {
        super(new IContactsSelectionView.Proxy());
        contactSearchManager = new ContactSearchManager();
        contactSearchManager.addListener(this);
        contactInfoUpdateManager = new ContactInfoUpdateManager();
        contactInfoUpdateManager.addListener(this);
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    public void loadDefaultContacts(@NonNull final Contact[] contacts) {
        if (this.contacts == null) {
            this.contacts = DataServer.instance().getIMContacts(true);

            // Contacts are matched by user id; each missing one goes to index 0, so missing
            // initial contacts A then B end up as B, A at the front.
            for (Contact itr : contacts) {
                boolean isContained = false;
                for (Contact existing : this.contacts) {
                    if (existing.getUserId().equals(itr.getUserId())) {
                        isContained = true;
                        break;
                    }
                }

                if (!isContained) {
                    this.contacts.add(0, itr);
                }
            }
            List<String> contactUserIds = new ArrayList<>();
            for (Contact contact : this.contacts) {
                contactUserIds.add(contact.getUserId());
            }
            contactInfoUpdateManager.updateContactInfo(contactUserIds);
            getView().setAdapterItens(this.contacts);
        }
    }

    @Override
    public void onContactsUpdateFailed() {
        getView().setAdapterItens(this.contacts);
    }

    @Override
    public void onContactsUpdateSuccess(@NonNull List<Contact> updatedContacts) {
        // An empty update is ignored, keeping the list already shown.
        if (updatedContacts.size() > 0) {
            this.contacts = updatedContacts;
            getView().setAdapterItens(this.contacts);
        }
    }

    @Override
    public void onSearchFinished(@NonNull String query, @NonNull List<Contact> result, @Nullable TraceExecution traceExecution) {
        contactInfoUpdateManager.removeListener(this);
        // Drops stale results: results for "an" arriving after the query became "ann" are
        // discarded, and nothing is shown while the stored query is null.
        if (query.equals(this.query)) {
            getView().setAdapterItens(result);
        }
    }

    public void search(@Nullable final String query) {
        this.query = query;
        contactInfoUpdateManager.removeListener(this);
        // A null or empty query reshows the default list instead of searching.
        if (StringUtils.isNotEmpty(query)) {
            contactSearchManager.peopleSearchV2(this.query, false, true);
        } else {
            getView().setAdapterItens(contacts);
        }
    }
}
