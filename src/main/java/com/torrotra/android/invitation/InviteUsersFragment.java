/*
 * Shows the invitation screen and forwards what the user does to InviteUsersPresenter, which
 * answers through the IInviteUsersView calls. Each edit of the token field goes to an
 * InviteEmailTextAction, and a tap on a suggested contact goes to an InviteContactClickListener.
 * Adding or removing a token sends the field's whole token list to the presenter. The query field
 * holds the text the suggestion list should match. Search results for any other text are dropped,
 * and after the contacts permission dialog the search runs again with that text.
 */
package com.torrotra.android.invitation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactViewHolder;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail field with device contact suggestions; picked contacts become tokens and the invite
 * button sends the invitations.
 */
public class InviteUsersFragment extends BaseReactiveFragment<InviteUsersPresenter>
        implements IInviteUsersView, TokenCompleteTextView.TokenListener<Contact> {

    public ContactsCompletionView mEditText;
    public LocalContactsAdapter adapter;
    public Button inviteButton;
    public ProgressBar progressBar;
    public TextView contactHint;
    /**
     * Compared in onSearchResults and searched again after the permission result. While it is
     * null, only results that also carry a null query are shown, because a non-null query never
     * equals null.
     */
    @Nullable
    public String query;

    /**
     * Device contacts matching the typed text.
     */
    public static class LocalContactsAdapter extends RecyclerViewBaseAdapter<ContactViewHolder> {
        /**
         * setItems replaces this list as a whole and getItem indexes into it, so positions are
         * valid only against the last list set.
         */
        public final List<LocalContact> items = new ArrayList<>();

        public LocalContactsAdapter(@NonNull android.content.Context context) {
            super(context);
        }

        public LocalContact getItem(int position) {
            return items.get(position);
        }

        /**
         * Null clears the list. In either case the whole list is redrawn, because
         * notifyDataSetChanged reports no finer change.
         */
        public void setItems(@Nullable List<LocalContact> contacts) {
            items.clear();
            if (contacts != null) {
                items.addAll(contacts);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row gets the adapter's click listener, which onCreateView sets to an
            // InviteContactClickListener.
            return new ContactViewHolder(getLayoutInflater().inflate(R.layout.row_invite_users_contact, parent, false), getOnItemClickListener());
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            holder.bindViewHolder(getContext(), items.get(position), null);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Nullable
    @Override
    public IPresenterFactory<InviteUsersPresenter> createPresenterFactory() {
        return InviteUsersPresenter::new;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_invite_users, container, false);
        mEditText = view.findViewById(R.id.contacts_completion);
        mEditText.setTokenListener(this);
        final InviteEmailTextAction textAction = new InviteEmailTextAction(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before the presenter is attached are skipped, so they start no
                // search.
                if (hasPresenter()) {
                    textAction.call(s);
                }
            }
        });

        adapter = new LocalContactsAdapter(view.getContext());
        adapter.setOnItemClickListener(new InviteContactClickListener(this));
        final RecyclerView list = view.findViewById(R.id.contacts_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);

        contactHint = view.findViewById(R.id.contact_hint);
        progressBar = view.findViewById(R.id.progressBar);
        inviteButton = view.findViewById(R.id.invite_button);
        // Stays disabled until the presenter enables it through setInviteButtonEnabled.
        inviteButton.setEnabled(false);
        // The presenter is looked up at click time, so it must be attached by then.
        inviteButton.setOnClickListener(button -> getPresenter().invite());
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the stored query again whatever grantResults holds; search itself checks the
        // permission again.
        if (requestCode == InviteUsersPresenter.REQUEST_READ_CONTACTS && hasPresenter()) {
            getPresenter().search(query);
        }
    }

    @Override
    public void onSearchResults(@Nullable String query, @NonNull List<LocalContact> results) {
        // Results of an older query are dropped.
        if (query == null || query.equals(this.query)) {
            adapter.setItems(results);
        }
    }

    @Override
    public void setInviteButtonEnabled(boolean enabled) {
        inviteButton.setEnabled(enabled);
    }

    @Override
    public void showError(@Nullable String message) {
        // A null message falls back to the generic failure text.
        ToastUtils.showDefaultToast(getContext(), message != null ? message : getString(R.string.str_invite_users_failed));
    }

    @Override
    public void showProgress(boolean progressVisible) {
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateContactHint(boolean hintVisible) {
        contactHint.setVisibility(hintVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateSelectedContacts(@NonNull List<Contact> contacts) {
        // The plural form is chosen with a quantity of at least 1, but the number shown is the
        // real count. With no contacts, the form for 1 is used with 0 filled in; with 3 contacts,
        // the form for 3 is used with 3.
        inviteButton.setText(getResources().getQuantityString(R.plurals.str_invite_users_button, Math.max(contacts.size(), 1), contacts.size()));
    }

    @Override
    public void onInvitationsSent() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_invite_users_sent);
        // Leaves the screen after queuing the success toast.
        finishActivity();
    }

    @Override
    public void onTokenAdded(Contact token) {
        // Sends the field's full token list, not only the added token, so the presenter replaces
        // its whole selection.
        getPresenter().onSelectedContactsChanged(mEditText.getObjects());
    }

    @Override
    public void onTokenRemoved(Contact token) {
        getPresenter().onSelectedContactsChanged(mEditText.getObjects());
    }

    @Override
    public void onTokenIgnored(Contact token) {
        // nothing to do
    }
}
