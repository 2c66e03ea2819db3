package com.torrotra.android.invitation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invitation.InviteContactClickListener;
import app.invitation.InviteEmailTextAction;

import com.tokenautocomplete.TokenCompleteTextView;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactsAdapterDelegate;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.adapters.BaseRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.adapters.SingleRecyclerViewListDelegatingAdapter;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The e-mail field with its address-book suggestions and the invite button.
 */
public class InviteUsersFragment extends BaseFragment<InviteUsersPresenter>
        implements IInviteUsersView, TokenCompleteTextView.TokenListener<Contact> {

    /**
     * The text being completed, as of the last text change.
     */
    public String query = "";
    public ContactsCompletionView mEditText;
    public BaseRecyclerViewListDelegatingAdapter<LocalContact> adapter;
    public Button inviteButton;
    public ProgressBar progressBar;
    public TextView contactHint;
    public Subscription searchSubscription;

    public static InviteUsersFragment newInstance() {
        return new InviteUsersFragment();
    }

    @Nullable
    @Override
    public IPresenterFactory<InviteUsersPresenter> createPresenterFactory() {
        return InviteUsersPresenter::new;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_users, container, false);
        mEditText = view.findViewById(R.id.invite_users_field);
        mEditText.setTokenListener(this);
        contactHint = view.findViewById(R.id.invite_users_contact_hint);
        progressBar = view.findViewById(R.id.invite_users_progress);
        inviteButton = view.findViewById(R.id.invite_users_send);
        inviteButton.setOnClickListener(v -> getPresenter().invite());

        adapter = new SingleRecyclerViewListDelegatingAdapter(getContext(), new ContactsAdapterDelegate());
        adapter.setOnItemClickListener(new InviteContactClickListener(this));
        RecyclerView results = view.findViewById(R.id.invite_users_results);
        results.setLayoutManager(new LinearLayoutManager(getContext()));
        results.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchSubscription == null) {
            searchSubscription = SearchableDebouncer.debounceTextWatcher(mEditText)
                    .subscribe(new InviteEmailTextAction(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeSafely(searchSubscription);
        searchSubscription = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == InviteUsersPresenter.REQUEST_READ_CONTACTS) {
            getPresenter().onContactsPermissionResult(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    // region TokenCompleteTextView.TokenListener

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
    }

    // endregion

    // region IInviteUsersView

    @Override
    public void onSearchResults(String query, List<LocalContact> results) {
        // Results of an older query are dropped.
        if (query != null && query.equals(this.query)) {
            adapter.setItems(new ArrayList<>(results));
        }
    }

    @Override
    public void setInviteButtonEnabled(boolean enabled) {
        inviteButton.setEnabled(enabled);
    }

    @Override
    public void showError(String message) {
        DialogUtil.showAlertDialog(this, null, null, message);
    }

    @Override
    public void showProgress(boolean show) {
        ViewUtils.setVisibility(progressBar, show);
        mEditText.setEnabled(!show);
    }

    @Override
    public void updateContactHint(boolean hintVisible) {
        ViewUtils.setVisibility(contactHint, hintVisible);
    }

    @Override
    public void onUpdateSelectedContacts(List<Contact> contacts) {
        // An emptied selection, after the invitations went out, clears the field.
        if (contacts.isEmpty()) {
            mEditText.clear();
            query = "";
        }
    }

    // endregion
}
