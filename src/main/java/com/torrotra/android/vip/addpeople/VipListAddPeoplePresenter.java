/*
 * Drives a screen for choosing people to add to a VIP list. The constructor registers the
 * presenter with a contact-search manager and a VIP-list manager, and onDestroyed unregisters it
 * from both, so their results come back through the listener methods and are passed on to the
 * view. search records the latest query and either starts a people search or hands the view an
 * empty list. onSearchFinished removes people who are already VIPs. Picks are held in
 * selectedContacts and matched by user id, and save hands that list to the VIP-list manager, whose
 * outcome returns through the update callbacks.
 */
package com.torrotra.android.vip.addpeople;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.vip.VipListManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks people to add to the VIP list: searches people, keeps the picked ones (not already VIPs)
 * and saves them to the list.
 */
public class VipListAddPeoplePresenter extends BasePresenter<VipListAddPeopleView>
        implements ContactSearchManager.IContactSearchListener, VipListManager.Listener {

    @NonNull
    public final ContactSearchManager contactSearchManager = new ContactSearchManager();
    @NonNull
    public final VipListManager vipListManager = new VipListManager();
    /**
     * Picked contacts in the order they were added. No two share a user id, because addContact
     * checks isSelected first.
     */
    @NonNull
    public final List<Contact> selectedContacts = new ArrayList<>();
    /**
     * Last value passed to search, kept even when it is blank, so onSearchFinished can tell a
     * current result from one for an older query.
     */
    @Nullable
    public String query;

    public VipListAddPeoplePresenter() {
        super(new VipListAddPeopleView.Proxy());
        contactSearchManager.addListener(this);
        vipListManager.addListener(this);
    }

    @Override
    public void load() {
        vipListManager.loadVipListContacts();
    }

    public void search(@Nullable String query) {
        this.query = query;
        // A null, empty or whitespace-only query starts no search and gives the view an empty list
        // at once. The query field is still updated, so a late result for the previous query is
        // then dropped.
        if (StringUtils.isNotBlank(query)) {
            contactSearchManager.peopleSearchV2(query, true, true);
        } else {
            getView().onSearchFinished(new ArrayList<>());
        }
    }

    @Override
    public void onSearchFinished(@NonNull String query, @NonNull List<Contact> result, @Nullable TraceExecution traceExecution) {
        // A result for a query that has since changed is dropped.
        if (query.equals(this.query)) {
            // Contacts whose user id is in the VIP set are filtered out. For example, results A, B
            // and C, with B already a VIP, reach the view as A and C in their original order.
            final Set<String> vips = vipListManager.getVipUserIds();
            final List<Contact> candidates = new ArrayList<>();
            for (Contact contact : result) {
                if (!vips.contains(contact.getUserId())) {
                    candidates.add(contact);
                }
            }
            getView().onSearchFinished(candidates);
        }
    }

    /**
     * Compares user ids rather than using equals, so a different Contact object for the same
     * person still counts as selected. This is a linear scan over selectedContacts.
     */
    public boolean isSelected(@NonNull Contact contact) {
        for (Contact selected : selectedContacts) {
            if (selected.getUserId().equals(contact.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public void addContact(@NonNull Contact contact) {
        if (!isSelected(contact)) {
            selectedContacts.add(contact);
            getView().addContact(contact);
        }
        // This runs even when the contact was already picked, so the save button state is
        // refreshed on each call. The button is enabled exactly when at least one contact is
        // selected.
        getView().setSaveEnableSave(!selectedContacts.isEmpty());
    }

    public void removeContact(@NonNull Contact contact) {
        // Only the first entry with the same user id is removed, and the view hears about it only
        // when something was actually removed.
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (selectedContacts.get(i).getUserId().equals(contact.getUserId())) {
                selectedContacts.remove(i);
                getView().removeContact(contact);
                break;
            }
        }
        getView().setSaveEnableSave(!selectedContacts.isEmpty());
    }

    public void save() {
        // Hands over selectedContacts itself. The outcome arrives through onVipListContactsUpdated
        // or onVipListContactsUpdateFailed.
        vipListManager.addVipListContacts(selectedContacts);
    }

    @Override
    public void onVipListContactsLoaded(List<Contact> contacts) {
        getView().onVipListContactsLoaded(contacts);
    }

    @Override
    public void onVipListContactsLoadFailed() {
        getView().onVipListContactsLoadFailed();
    }

    @Override
    public void onVipListContactsUpdated(List<Contact> contacts) {
        // The updated contacts are not passed on; the view is only told that the update happened.
        getView().onVipListContactsUpdated();
    }

    @Override
    public void onVipListContactsUpdateFailed() {
        getView().onVipListContactsUpdateFailed();
    }

    @Override
    public void onDestroyed() {
        // Unregistering before the base teardown stops later search or VIP-list callbacks from
        // reaching this presenter.
        contactSearchManager.removeListener(this);
        vipListManager.removeListener(this);
        super.onDestroyed();
    }
}
