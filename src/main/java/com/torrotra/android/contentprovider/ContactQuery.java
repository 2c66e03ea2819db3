/*
 * Exposes a contact search for a query string as an rx Observable of LocalContact lists.
 */
package com.torrotra.android.contentprovider;

import app.contacts.ContactSearch;

import java.util.List;

import rx.Observable;

public class ContactQuery {

    public static Observable<List<LocalContact>> searchContacts(String query) {
        return Observable.create(new ContactSearch(query));
    }
}
