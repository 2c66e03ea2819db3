/*
 * Declares the presenter's one view call; the Proxy wraps each setAdapterItens call in a
 * ContactsAdapterUpdater and hands it to invoke instead of calling a view directly.
 */
package com.torrotra.android.views.contacts_selection;

import androidx.annotation.NonNull;

import app.ui.contacts.actions.ContactsAdapterUpdater;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

public interface IContactsSelectionView extends IBaseView {

    void setAdapterItens(@NonNull List<Contact> contacts);

    final class Proxy extends IBaseView.Proxy<IContactsSelectionView> implements IContactsSelectionView {

        @Override
        public void setAdapterItens(@NonNull List<Contact> contacts) {
            this.invoke(new ContactsAdapterUpdater(contacts));
        }

        @NonNull
        @Override
        public IContactsSelectionView returnThis() {
            return this;
        }
    }
}
