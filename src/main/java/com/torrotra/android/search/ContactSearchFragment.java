/*
 * Shows the People tab of global search. It forwards each query to ContactSearchPresenter and
 * renders the matching contacts. On tap, it asks the presenter to resolve the contact, which
 * answers with showConversation or showProfile. query holds the latest submitted text, so results
 * for older queries are dropped. requestedContacts blocks repeated taps until one of those answers
 * clears it. setRetainInstance keeps the fragment and these fields across configuration changes.
 */
package com.torrotra.android.search;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactListFragment;
import com.torrotra.android.contacts.ContactsAdapterDelegate;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.Router;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ContactSearchFragment extends ContactListFragment<ContactSearchPresenter> implements IContactSearchView, ISearchable {

    /**
     * Last text passed to submitQuery; null until the first submission, which makes
     * onSearchFinished ignore every result.
     */
    @Nullable
    public String query;
    /**
     * Contacts whose connection lookup is in flight; membership relies on Contact's equals and
     * hashCode.
     */
    @NonNull
    public final Set<Contact> requestedContacts = new HashSet<>();

    @Override
    public void contactSelected(int position) {
        Contact contact = getContact(position);
        // A null contact or one already pending is ignored, so a double tap sends a single lookup.
        if (contact != null && !requestedContacts.contains(contact)) {
            // avoid the several clicks to go on createStreamManager
            requestedContacts.add(contact);
            getPresenter().getUserConnections(contact);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, re-runs the activity's current search text so this tab matches the
        // search box after tab switches or returning to the screen.
        if (getActivity() instanceof GlobalSearchActivity) {
            submitQuery(((GlobalSearchActivity) getActivity()).getSearchQuery());
        }
    }

    @Override
    public void submitQuery(@NonNull String query) {
        // Tracing starts only for non-empty text; empty text still reaches the presenter, which
        // answers with an empty list and no trace.
        TraceExecution traceExecution = null;
        if (StringUtils.isNotEmpty(query)) {
            traceExecution = SymphonyTraceExecutionManager.startTraceSearchPeople(getDependenciesContainer().getRemoteDataManager().getEndpointPrefix(),
                    getDependenciesContainer().getDataServer().getUserId());
        }
        this.query = query;
        getPresenter().submitQuery(this.query, traceExecution);
    }

    @Override
    public void onSearchFinished(@NonNull String query, @NonNull List<Contact> contacts, @Nullable TraceExecution traceExecution) {
        // Results apply only to the latest query. For example, if "an" then "ann" are submitted
        // and "an" finishes last, its list is discarded and its trace is not stopped here.
        if (this.query != null && this.query.equals(query)) {
            mContactsAdapter.setItems(contacts);
            if (traceExecution != null) {
                traceExecution.stop();
            }
        }
    }

    @Override
    public void showConversation(@NonNull StreamData streamData) {
        Context context = getContext();
        if (context != null) {
            Router.startConversationActivity(context, streamData.stream.threadId, null);
        }
        // Cleared even without a context, so the contact can be tapped again.
        requestedContacts.clear();
    }

    @Override
    public void showProfile(@NonNull Contact contact) {
        super.showProfile(contact);
        requestedContacts.clear();
    }


    @NonNull
    @Override
    public ContactsAdapterDelegate getAdapterDelegate() {
        return new ContactsAdapterDelegate();
    }

    @Nullable
    @Override
    public IPresenterFactory<ContactSearchPresenter> createPresenterFactory() {
        return new PresenterFactory();
    }

    /**
     * Static nested class, so the factory holds no reference to the fragment instance.
     */
    public static class PresenterFactory implements IPresenterFactory<ContactSearchPresenter> {
        @NonNull
        @Override
        public ContactSearchPresenter createPresenter() {
            return new ContactSearchPresenter();
        }
    }
}
