/*
 * Connects the VIP list view to VipListManager. takeView registers this presenter as a manager
 * listener and dropView unregisters it. Manager callbacks are passed to the view, and contact
 * lists are first sorted by pretty name. View actions such as loading, removing and navigation go
 * to the manager or back to the view.
 */
package com.torrotra.android.vip.viplist;

import androidx.annotation.NonNull;

import app.vip.viplist.ContactPrettyNameComparator;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.VipListManager;

import java.util.Collections;
import java.util.List;

/** Presenter for vip list */
public class VipListPresenter extends BasePresenter<VipListView> implements VipListManager.Listener {

    /**
     * Each presenter makes its own manager.
     */
    public VipListManager vipListManager = new VipListManager();

    public VipListPresenter() {
        // The base class starts with a VipListView.Proxy as its view, so calls go through invoke
        // instead of straight to a fragment.
        super(new VipListView.Proxy());
    }

    @Override
    public void dropView() {
        // Unregisters before dropping the view, so the manager stops calling back first.
        vipListManager.removeListener(this);

        super.dropView();
    }

    public void goToAddPeople() {
        getView().goToAddPeople();
    }

    public void goToVipListContactProfile(Contact contact) {
        getView().goToVipListContactProfile(contact);
    }

    public void loadVipListContacts() {
        vipListManager.loadVipListContacts();
    }

    @Override
    public void onVipListContactsLoadFailed() {
        getView().onVipListContactsLoadFailed();
    }

    @Override
    public void onVipListContactsLoaded(List<Contact> contacts) {
        // Sorts the given list in place, so the caller's list is reordered too, then passes it on.
        Collections.sort(contacts, ContactPrettyNameComparator.INSTANCE);
        getView().onVipListContactsLoaded(contacts);
    }

    @Override
    public void onVipListContactsUpdateFailed() {
        getView().onVipListContactsUpdateFailed();
    }

    @Override
    public void onVipListContactsUpdated(List<Contact> contacts) {
        Collections.sort(contacts, ContactPrettyNameComparator.INSTANCE);
        getView().onVipListContactsUpdated(contacts);
    }

    public void removeVipListContact(Contact contact) {
        vipListManager.removeVipListContact(contact);
    }

    @Override
    public void takeView(@NonNull VipListView view) {
        super.takeView(view);
        // Registers only after super.takeView, so the view is attached before any manager
        // callback.
        vipListManager.addListener(this);
    }
}
