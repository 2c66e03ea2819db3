/*
 * Lets the user pick contacts: a token completion field holds the chosen contacts while a recycler
 * list shows candidates with their checked state. getInstance packs the initial contacts,
 * cross-pod configuration and blocked-participant mode into the arguments, and onCreateView reads
 * them back to build the BlockedParticipantHandler, the adapter delegate and the first tokens.
 * onResume subscribes a debounced text watcher on the field to ContactSearchCallback and asks the
 * presenter for default contacts; onPause drops that subscription. Token added or removed events
 * resync the list's checks and forward the current selection to every registered listener.
 */
package com.torrotra.android.views.contacts_selection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.contacts.actions.ContactRemovedNotifier;
import app.ui.contacts.actions.ContactAddedNotifier;
import app.ui.contacts.actions.ContactSearchCallback;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.BlockedParticipantHandler;
import com.torrotra.android.contacts.BlockedParticipantHandler.ConversationCrossPodConfiguration;
import com.torrotra.android.contacts.BlockedParticipantHandler.Mode;
import com.torrotra.android.contacts.ContactSelectionAdapterDelegate;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public class ContactsSelectionFragment extends BaseFragment<ContactsSelectionPresenter>
        implements RecyclerViewBaseAdapter.OnItemClickListener,
                   TokenCompleteTextView.TokenListener<Contact>,
                   ContactSelectionAdapterDelegate.IOnContactSelectedListener, IContactsSelectionView {

    public interface IOnContactsChangedListener {

        void onContactAdded(List<Contact> contacts, Contact contact, BlockedParticipantHandler.ConversationCrossPodConfiguration configuration);

        void onContactRemoved(List<Contact> contacts, Contact contact);
    }

    public ContactsCompletionView completionView;
    public Subscription searchSubscription;
    public BlockedParticipantHandler participantHandler;
    public ContactSelectionAdapterDelegate contactSelectionDelegate;

    /**
     * Initial contacts copied out of the arguments in onCreateView; handed to the presenter on
     * every onResume, which only uses them on its first load.
     */
    public Contact[] contacts;

    /**
     * A HashSet keeps a listener registered twice only once, and gives no defined order for
     * notifying listeners.
     */
    public Set<IOnContactsChangedListener> contactsChangedListeners = new HashSet<>();
    public BaseRecyclerViewListDelegatingAdapter<Contact> adapter;

    public void addOnContactsChangedListener(IOnContactsChangedListener listener){
        contactsChangedListeners.add(listener);
    }

    /**
     * The three keys must match the ones onCreateView reads back, so a fragment made without this
     * factory has no arguments to read.
     */
    public static ContactsSelectionFragment getInstance(@NonNull Contact[] initialContacts, ConversationCrossPodConfiguration crossPodConfiguration, Mode blockedParticipantHandlerMode){
        ContactsSelectionFragment fragment = new ContactsSelectionFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelableArray("contacts_key", initialContacts);
        bundle.putSerializable("pod_configuration", crossPodConfiguration);
        bundle.putSerializable("blocked_participant_mode", blockedParticipantHandlerMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public IPresenterFactory<ContactsSelectionPresenter> createPresenterFactory() {
        return new PresenterFactory();
    }

    /**
     * Needs the fragment attached and its view created, since it uses getContext and the
     * completionView window token.
     */
    public void dismissSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(completionView.getWindowToken(), 0);
    }

    public BlockedParticipantHandler.ConversationCrossPodConfiguration getCrossPodConfiguration() {
        // participantHandler is only created in onCreateView, so this call needs the view to exist
        // first.
        return participantHandler.getCrossPodConfiguration();
    }

    public List<Contact> getSelectedContacts() {
        return completionView.getObjects();
    }

    @Override
    public void onItemClick(View view, int position) {}

    @Override
    public void onContactDeselected(Contact contact) {
        completionView.removeObjectAsync(contact);
        // The notifier is posted to the main looper's queue, so it runs after the current callback
        // returns instead of inline with the token removal.
        new Handler(Looper.getMainLooper()).post(new ContactRemovedNotifier(this, contact));
    }

    @Override
    public void onContactSelected(Contact contact) {
        // Completes the token using the presenter's latest search query, which is null if no
        // search has run yet.
        completionView.performCompletion(getPresenter().getQuery(), contact);
        new Handler(Looper.getMainLooper()).post(new ContactAddedNotifier(this, contact));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contact_selction_internal, container, false);
        completionView = view.findViewById(R.id.contacts_completion);
        RecyclerView recyclerView = view.findViewById(R.id.contacts_selection_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Mode mode = (Mode) getArguments().getSerializable("blocked_participant_mode");
        // Both values come from the arguments written by getInstance; the configuration goes
        // through a generic get and a cast, the mode through getSerializable.
        ConversationCrossPodConfiguration configuration = (ConversationCrossPodConfiguration) getArguments().get("pod_configuration");
        participantHandler = new BlockedParticipantHandler(mode);
        participantHandler.setCrossPodConfiguration(configuration);
        // The delegate shares this handler, so later setCrossPodConfiguration calls change how the
        // list judges contacts.
        contactSelectionDelegate = new ContactSelectionAdapterDelegate(participantHandler);

        adapter = new SingleRecyclerViewListDelegatingAdapter<>(getContext(), contactSelectionDelegate);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        completionView.setTokenListener(this);

        Parcelable[] parcelables = getArguments().getParcelableArray("contacts_key");
        // Converts the Parcelable array into a Contact array; an element that is not a Contact
        // would make the copy throw.
        contacts = Arrays.copyOf(parcelables, parcelables.length, Contact[].class);
        for (Contact contact : contacts) {
            // Each initial contact becomes a token, added asynchronously by the completion view.
            completionView.addObjectAsync(contact);
        }
        completionView.requestFocus();

        return view;
    }

    @Override
    public void onDisabledContactSelected(Contact contact, ConversationCrossPodConfiguration configuration) {
        // Chooses the message by enum position: constants 0 and 2 get the corporate-policy text, 1
        // the external-users text, and any other position shows nothing, so reordering the enum
        // changes which message appears.
        switch (configuration.ordinal()) {
            case 0:
            case 2:
                ToastUtils.showToast(getContext(), R.string.str_chat_this_user_cannot_be_added_due_to_corporate_policies, Toast.LENGTH_LONG);
                break;
            case 1:
                ToastUtils.showToast(getContext(), R.string.str_chat_external_users_cannot_be_added_to_internal_conversations, Toast.LENGTH_LONG);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeSafely(searchSubscription);
        // Clearing the field is what lets onResume subscribe again on the next resume.
        searchSubscription = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against subscribing a second watcher when the subscription is still live.
        if (searchSubscription == null) {
            searchSubscription = (SearchableDebouncer.debounceTextWatcher(completionView))
                    .subscribe(new ContactSearchCallback(this)
                    );
        }
        // Runs on every resume, but the presenter only builds its list when it has none yet.
        getPresenter().loadDefaultContacts(contacts);
    }

    @Override
    public void onTokenAdded(Contact contact) {
        List<Contact> selectedContacts = completionView.getObjects();
        // Marks exactly the current tokens as checked, then redraws the whole list so check marks
        // follow the field.
        contactSelectionDelegate.setChecked(selectedContacts);
        adapter.notifyDataSetChanged();
        for (IOnContactsChangedListener onContactsChangedListener : contactsChangedListeners) {
            // Each listener gets a fresh getObjects result rather than the list read above.
            onContactsChangedListener.onContactAdded(getSelectedContacts(), contact, getCrossPodConfiguration());
        }
    }

    @Override
    public void onTokenIgnored(Contact contact) {}

    @Override
    public void onTokenRemoved(Contact contact) {
        List<Contact> selectedContacts = completionView.getObjects();
        contactSelectionDelegate.setChecked(selectedContacts);
        adapter.notifyDataSetChanged();
        for (IOnContactsChangedListener listener : contactsChangedListeners) {
            listener.onContactRemoved(getSelectedContacts(), contact);
        }
    }

    public void removeContact(Contact contact) {
        // Unlike onContactDeselected, this removes the token without posting a notifier.
        completionView.removeObjectAsync(contact);
    }

    @Override
    public void setAdapterItens(@NonNull List<Contact> contacts) {
        adapter.setItems(contacts);
    }

    public void setCrossPodConfiguration(ConversationCrossPodConfiguration configuration) {
        participantHandler.setCrossPodConfiguration(configuration);
    }

    /**
     * A static nested factory, so it holds no reference to the fragment; each call yields a new
     * presenter.
     */
    public static class PresenterFactory implements IPresenterFactory<ContactsSelectionPresenter> {

        @Override
        public ContactsSelectionPresenter createPresenter() {

            return new ContactsSelectionPresenter();
        }
    }
}
