/*
 * Asynchronous answer to a contact search: the contacts found on success, or the throwable that
 * stopped the search.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.List;

public interface SearchForContactsListener {
    void onSuccess(@NonNull List<Contact> contacts);

    void onError(@NonNull Throwable throwable);
}
