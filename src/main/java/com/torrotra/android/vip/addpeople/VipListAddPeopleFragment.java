/*
 * Acts as the view of VipListAddPeoplePresenter. User actions go to the presenter, and the view
 * methods change tokens, results and the save button. Typing in the token field runs a search
 * action whose results fill a SearchResultsAdapter. Tapping a result or adding or removing a token
 * tells the presenter. Save asks the presenter to store the picked people, and a successful update
 * finishes the activity with RESULT_OK.
 */
package com.torrotra.android.vip.addpeople;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.addpeople.AddPeopleSearchAction;

import com.tokenautocomplete.TokenCompleteTextView;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactViewHolder;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;
import com.torrotra.android.vip.BaseVipListAdapter;

import java.util.List;

/**
 * Search people, pick them as tokens and save them to the VIP list.
 */
public class VipListAddPeopleFragment extends BaseFragment<VipListAddPeoplePresenter>
        implements VipListAddPeopleView, BaseVipListAdapter.OnItemClickListener, TokenCompleteTextView.TokenListener<Contact> {

    /**
     * Set in onCreateView and null before it runs; the view methods below assume it is set.
     */
    public ContactsCompletionView mToughTextView;
    public SearchResultsAdapter adapter;
    public Button saveButton;

    /**
     * Search results shown under the token field.
     */
    public static class SearchResultsAdapter extends BaseVipListAdapter {
        /**
         * No size listener is passed, so result updates are not reported by size.
         */
        public SearchResultsAdapter(@NonNull android.content.Context context, @Nullable OnItemClickListener onItemClickListener) {
            super(context, null, onItemClickListener);
        }

        @Override
        public ContactViewHolder createViewHolder(ViewGroup parent, int viewType,
                                                  RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            // getLayoutInflater comes from the adapter base, since this nested class has no
            // fragment instance. Each row uses the VIP contact item layout.
            return new ContactViewHolder(getLayoutInflater().inflate(R.layout.listitem_vip_list_contact, parent, false), onItemClickListener);
        }
    }

    @Nullable
    @Override
    public IPresenterFactory<VipListAddPeoplePresenter> createPresenterFactory() {
        // The constructor reference serves as the factory, so the presenter is built when the base
        // fragment asks for it, not here.
        return VipListAddPeoplePresenter::new;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_vip_list_add_people, container, false);
        mToughTextView = view.findViewById(R.id.contacts_completion);
        // Token add and remove events come back to onTokenAdded and onTokenRemoved.
        mToughTextView.setTokenListener(this);
        final AddPeopleSearchAction searchAction = new AddPeopleSearchAction(this);
        mToughTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made before the presenter is attached are dropped, so no search
                // starts then.
                if (hasPresenter()) {
                    searchAction.call(s);
                }
            }
        });

        adapter = new SearchResultsAdapter(view.getContext(), this);
        final RecyclerView results = view.findViewById(R.id.contacts_list);
        results.setLayoutManager(new LinearLayoutManager(view.getContext()));
        results.setAdapter(adapter);

        saveButton = view.findViewById(R.id.save_button);
        // Stays disabled until setSaveEnableSave enables it.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(button -> getPresenter().save());
        return view;
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();
        // Loading starts only once the presenter exists, which is also when searches begin to run.
        getPresenter().load();
    }

    @Override
    public void onContactClick(Contact contact) {
        // A tapped result goes to the presenter; it does not touch the token field directly.
        getPresenter().addContact(contact);
    }

    @Override
    public void addContact(Contact contact) {
        // Replaces the text being typed with the contact's token, as if it had been picked from
        // the completion list.
        mToughTextView.performCompletion(mToughTextView.currentCompletionText(), contact);
    }

    @Override
    public void removeContact(Contact contact) {
        // Removal is queued on the field instead of being done at once.
        mToughTextView.removeObjectAsync(contact);
    }

    @Override
    public void onSearchFinished(List<Contact> contacts) {
        // A null list clears the results, because updateContacts treats null as empty.
        adapter.updateContacts(contacts);
    }

    @Override
    public void onVipListContactsLoadFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_vip_list_load_contacts_failed);
    }

    @Override
    public void onVipListContactsLoaded(List<Contact> contacts) {
        // The current VIPs are only used to leave them out of the search results.
    }

    @Override
    public void onVipListContactsUpdateFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_vip_list_add_contacts_failed);
    }

    @Override
    public void onVipListContactsUpdated() {
        // Returns RESULT_OK with no data, then closes the hosting screen.
        setResult(Activity.RESULT_OK, null);
        finishActivity();
    }

    @Override
    public void setSaveEnableSave(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void onTokenAdded(Contact token) {
        getPresenter().addContact(token);
    }

    @Override
    public void onTokenRemoved(Contact token) {
        getPresenter().removeContact(token);
    }

    @Override
    public void onTokenIgnored(Contact token) {
        // nothing to do
    }
}
