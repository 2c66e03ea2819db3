/*
 * Runs people searches against the shared DataServer. Every entry point first cancels server
 * requests tagged "SEARCH_PEOPLE_REQUEST_TAG", then issues a SearchPeopleRequest built by
 * createPeopleSearchRequest. Some entry points return an Observable mapped through
 * extractPeopleContacts, for callers who subscribe themselves. The other instance overloads
 * subscribe a ContactSearchResultHandler built from this manager and the optional trace.
 * extractPeopleContacts reads back a flag stored on the request to decide whether the current user
 * is filtered out.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;
import app.search.ContactSearchResultHandler;
import app.search.NotCurrentUserFilter;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.SearchPeopleRequest;
import com.torrotra.android.core.api.request.SearchRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.generic_search.IGenericItem;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContactSearchManager extends NonObservingBaseManager<ContactSearchManager.IContactSearchListener> {

    public ContactSearchManager() {
        super(IContactSearchListener.class);
    }

    /**
     * Static variant for generic search lists: always requests diffV2 and returns the contacts
     * typed as IGenericItem.
     */
    @NonNull
    public static Observable<List<? extends IGenericItem>> peopleSearchObservable(@NonNull String pattern,
                                                                          boolean excludeSelfFromSearch) {
        return cancelPeopleSearchAndGetServer()
                .execute(createPeopleSearchRequest(pattern, excludeSelfFromSearch, true))
                .map(ContactSearchManager::extractPeopleContacts);
    }

    @NonNull
    public static DataServer cancelPeopleSearchAndGetServer() {
        DataServer dataServer = DataServer.instance();
        // Cancels pending requests with this tag before a new search, so results of an earlier
        // search are not left to race the new one.
        dataServer.cancelServerRequests("SEARCH_PEOPLE_REQUEST_TAG");
        return dataServer;
    }

    @NonNull
    public static SearchRequest createPeopleSearchRequest(@NonNull String pattern, boolean excludeSelfFromSearch, boolean diffV2) {
        SearchRequest request = new SearchPeopleRequest(pattern, diffV2);
        // The pattern and flag ride on the request as additional properties, so
        // extractPeopleContacts can read them back from response.getRequest().
        request.addAdditionalProperty("QUERY", pattern);
        request.addAdditionalProperty("INCLUDE_SELF", excludeSelfFromSearch);
        return request;
    }

    @NonNull
    public static List<Contact> extractPeopleContacts(@NonNull DataResponse response) {
        // A failed response becomes a new empty list rather than an error in the stream.
        if (response.isError()) {
            return new ArrayList<>();
        }
        boolean includeSelf = (Boolean) response.getRequest().getAdditionalProperty("INCLUDE_SELF");
        List<Contact> peopleContactsList = (List<Contact>) response.get("people");
        // A true flag returns the server list as is; false returns a copy with entries rejected by
        // NotCurrentUserFilter removed.
        if (includeSelf) {
            return peopleContactsList;
        } else {
            // Collections2.filter returns a live filtered view, so it is copied into a standalone
            // ArrayList.
            return new ArrayList<>(Collections2.filter(peopleContactsList, NotCurrentUserFilter.INSTANCE));
        }
    }

    public void peopleSearch(@NonNull String text, boolean excludeSelfFromSearch) {
        peopleSearch(text, excludeSelfFromSearch, null);
    }

    public void peopleSearch(@NonNull String text, boolean excludeSelfFromSearch, @Nullable TraceExecution traceExecution) {
        // Both plain peopleSearch overloads take the V2 path with diffV2 set to true.
        peopleSearchV2(text, excludeSelfFromSearch, true, traceExecution);
    }

    public void peopleSearchV2(@NonNull String text, boolean excludeSelfFromSearch, boolean diffV2) {
        peopleSearchV2(text, excludeSelfFromSearch, diffV2, null);
    }

    public void peopleSearchV2(@NonNull String text, boolean excludeSelfFromSearch, boolean diffV2, @Nullable TraceExecution traceExecution) {
        cancelPeopleSearchAndGetServer().execute(createPeopleSearchRequest(text, excludeSelfFromSearch, diffV2))
                .subscribe(new ContactSearchResultHandler(this, traceExecution));
    }

    /**
     * Same request as the subscribing overloads plus a "maxrow" property. The caller subscribes to
     * the result, and no ContactSearchResultHandler is attached.
     */
    public Observable<List<Contact>> peopleSearchV2(@NonNull String text, boolean addSelfToSearch, boolean diffV2, int maxrow) {
        DataServer dataServer = cancelPeopleSearchAndGetServer();
        SearchRequest request = createPeopleSearchRequest(text, addSelfToSearch, diffV2);
        request.addAdditionalProperty("maxrow", maxrow);
        return dataServer.execute(request).map(ContactSearchManager::extractPeopleContacts);
    }

    public interface IContactSearchListener {

        void onSearchFinished(@NonNull String queryString, @NonNull List<Contact> contacts,
                @Nullable TraceExecution traceExecution);

    }
}
