/*
 * Declares the callbacks the add-people screen receives and a Proxy that stands in for the real
 * view. The presenter side calls the Proxy, which turns each call into a value handed to the
 * inherited invoke method. Calls that carry data become named method objects holding their
 * arguments; calls without data are passed as method references on the interface.
 */
package com.torrotra.android.vip.addpeople;

import androidx.annotation.NonNull;

import app.vip.addpeople.AddContactMethod;
import app.vip.addpeople.AddPeopleContactsLoadedMethod;
import app.vip.addpeople.RemoveContactMethod;
import app.vip.addpeople.SearchFinishedMethod;
import app.vip.addpeople.SetSaveEnabledMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

public interface VipListAddPeopleView extends IBaseView {

    void addContact(Contact contact);

    void onSearchFinished(List<Contact> contacts);

    void onVipListContactsLoadFailed();

    void onVipListContactsLoaded(List<Contact> contacts);

    void onVipListContactsUpdateFailed();

    void onVipListContactsUpdated();

    void removeContact(Contact contact);

    void setSaveEnableSave(boolean enabled);

    /**
     * Every override passes its call to invoke instead of acting itself. onVipListContactsLoaded
     * is wrapped in AddPeopleContactsLoadedMethod and setSaveEnableSave in SetSaveEnabledMethod,
     * so the method object names differ from the interface names.
     */
    final class Proxy extends IBaseView.Proxy<VipListAddPeopleView> implements VipListAddPeopleView {

        @Override
        public void addContact(Contact contact) {
            invoke(new AddContactMethod(contact));
        }

        @Override
        public void onSearchFinished(List<Contact> contacts) {
            invoke(new SearchFinishedMethod(contacts));
        }

        @Override
        public void onVipListContactsLoadFailed() {
            // Without arguments there is nothing to capture, so a method reference stands in for
            // the call.
            invoke(VipListAddPeopleView::onVipListContactsLoadFailed);
        }

        @Override
        public void onVipListContactsLoaded(List<Contact> contacts) {
            invoke(new AddPeopleContactsLoadedMethod(contacts));
        }

        @Override
        public void onVipListContactsUpdateFailed() {
            invoke(VipListAddPeopleView::onVipListContactsUpdateFailed);
        }

        @Override
        public void onVipListContactsUpdated() {
            invoke(VipListAddPeopleView::onVipListContactsUpdated);
        }

        @Override
        public void removeContact(Contact contact) {
            invoke(new RemoveContactMethod(contact));
        }

        @Override
        public void setSaveEnableSave(boolean enabled) {
            invoke(new SetSaveEnabledMethod(enabled));
        }

        @NonNull
        @Override
        public VipListAddPeopleView returnThis() {
            // Returns the Proxy itself typed as the view interface, which satisfies the generic
            // base without a cast.
            return this;
        }
    }
}
