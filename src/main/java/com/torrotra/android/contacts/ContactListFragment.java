/*
 * Shows contacts in a vertical RecyclerView and opens a contact's profile when a row is picked. A
 * subclass supplies the row delegate through getAdapterDelegate, and onCreateView wraps it in a
 * single-delegate adapter. The adapter's click listener is built around this fragment.
 * contactSelected turns a position into a Contact and hands it to showProfile, which routes by the
 * contact's user id and cross-pod flag.
 */
package com.torrotra.android.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ui.ContactSelectionListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;

public abstract class ContactListFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * Both fields stay null until onCreateView runs, so getContact and contactSelected need a
     * created view. Both are replaced each time the view is rebuilt.
     */
    public RecyclerView mContactsRecyclerView;
    public BaseRecyclerViewListDelegatingAdapter<Contact> mContactsAdapter;

    /**
     * Called once per onCreateView to decide how each Contact row is created and bound.
     */
    public abstract @NonNull
    RecyclerViewAdapterDelegate<Contact, ? extends RecyclerViewBaseAdapter.ViewHolder<? extends Contact>> getAdapterDelegate();

    /**
     * A position with no item is ignored rather than opening a profile.
     */
    public void contactSelected(int position) {
        Contact contact = getContact(position);
        if (contact != null) {
            showProfile(contact);
        }
    }

    public @Nullable Contact getContact(int position) {
        return mContactsAdapter.getItem(position);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, while onCreateView
        // still builds a fresh view and adapter each time.
        setRetainInstance(true);
    }

    @Override public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_peoplesearch, container, false);
        mContactsRecyclerView = view.findViewById(R.id.search_result);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mContactsRecyclerView.setLayoutManager(layoutManager);
        // The subclass delegate is fetched here, so a new delegate instance is used whenever the
        // view is recreated.
        mContactsAdapter = new SingleRecyclerViewListDelegatingAdapter<>(getContext(), getAdapterDelegate());
        mContactsAdapter.setOnItemClickListener(new ContactSelectionListener(this));
        mContactsRecyclerView.setAdapter(mContactsAdapter);

        return view;
    }

    public void showProfile(@NonNull Contact contact) {
        final Context context = getContext();
        // Skipped when the fragment is detached and has no context, so no activity is started.
        if (context != null) {
            Router.startProfileActivity(context, contact.getUserId(), contact.getCrossPod());
        }
    }

}
