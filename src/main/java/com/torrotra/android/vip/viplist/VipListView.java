/*
 * Declares what the VIP list screen must do: navigate, and react to contact loads and updates or
 * their failures. Its Proxy turns each call into a value for the inherited invoke. Calls with a
 * contact or list become named method objects holding the argument, and calls without data become
 * method references on this interface.
 */
package com.torrotra.android.vip.viplist;

import androidx.annotation.NonNull;

import app.vip.viplist.GoToContactProfileMethod;
import app.vip.viplist.VipListContactsLoadedMethod;
import app.vip.viplist.VipListContactsUpdatedMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

public interface VipListView extends IBaseView {

    void goToAddPeople();

    void goToVipListContactProfile(Contact contact);

    void onVipListContactsLoadFailed();

    void onVipListContactsLoaded(List<Contact> contacts);

    void onVipListContactsUpdateFailed();

    void onVipListContactsUpdated(List<Contact> contacts);

    /**
     * Every method here forwards through invoke. None of them calls a fragment directly.
     */
    final class Proxy extends IBaseView.Proxy<VipListView> implements VipListView {

        @Override
        public void goToAddPeople() {
            invoke(VipListView::goToAddPeople);
        }

        @Override
        public void goToVipListContactProfile(Contact contact) {
            // The contact has to travel with the call, so it is wrapped in
            // GoToContactProfileMethod instead of a method reference.
            invoke(new GoToContactProfileMethod(contact));
        }

        @Override
        public void onVipListContactsLoadFailed() {
            invoke(VipListView::onVipListContactsLoadFailed);
        }

        @Override
        public void onVipListContactsLoaded(List<Contact> contacts) {
            invoke(new VipListContactsLoadedMethod(contacts));
        }

        @Override
        public void onVipListContactsUpdateFailed() {
            invoke(VipListView::onVipListContactsUpdateFailed);
        }

        @Override
        public void onVipListContactsUpdated(List<Contact> contacts) {
            invoke(new VipListContactsUpdatedMethod(contacts));
        }

        @NonNull
        @Override
        public VipListView returnThis() {
            // Returns itself as the view type required by the generic base.
            return this;
        }
    }
}
