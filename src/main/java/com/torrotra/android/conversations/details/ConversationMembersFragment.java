/*
 * Lists the members of one stream and lets the user manage them through a
 * ConversationMembersPresenter. The presenter pushes loaded StreamData into onRoomDetailsLoaded,
 * which sorts and shows the contacts and enables long press only for a stream owner. A long press
 * builds an action dialog that carries the pressed contact; onClick maps the chosen index back to
 * the same action list and calls the presenter to remove a user or change ownership. Outcome
 * callbacks reload the list and show a toast, and the add member menu item opens the add
 * participants screen, with a reload on return.
 */
package com.torrotra.android.conversations.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactListFragment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.views.adapters.RecyclerViewItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationMembersFragment extends ContactListFragment<ConversationMembersPresenter> implements IConversationMembersView, AlertDialogFragment.OnClickListener, RecyclerViewItemClickSupport.OnItemLongClickListener {

    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
    @SuppressWarnings("WeakerAccess")
    public static final int REQUEST_ADD_MEMBER = 1;

    /**
     * Filled from the fragment arguments in onCreateView; createPresenterFactory reads it, so the
     * factory gets the argument value only if it is created after that point.
     */
    public String streamId;

    public ConversationMembersFragment() {
        // No-arg constructor required by the framework.
    }

    /**
     * The stream id goes into the arguments Bundle, which the framework keeps across fragment
     * recreation, rather than into a field.
     */
    @NonNull
    public static ConversationMembersFragment newInstance(String streamId) {
        ConversationMembersFragment conversationMembersFragment = new ConversationMembersFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_STREAM_ID, streamId);
        conversationMembersFragment.setArguments(args);
        return conversationMembersFragment;
    }

    @Nullable
    @Override
    public IPresenterFactory<ConversationMembersPresenter> createPresenterFactory() {
        return new PresenterFactory(streamId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_conversation_members, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The add member item shows only when the presenter reports the user may add members; the
        // null check skips menus that lack the item.
        MenuItem item = menu.findItem(R.id.add_member);
        if (item != null) {
            ConversationMembersPresenter presenter = getPresenter();
            item.setVisible(presenter.canAddMembers());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        streamId = getArguments().getString(EXTRA_STREAM_ID);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for this request code regardless of resultCode, so even a cancelled add
        // refreshes the list.
        if (requestCode == REQUEST_ADD_MEMBER) {
            // Update content if anything was added.
            loadMembers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_member) {
            Router.startAddParticipantsActivity(getContext(), streamId);
        }
        // The superclass result is returned even after handling add_member.
        return super.onOptionsItemSelected(item);
    }

    public final void loadMembers() {
        getPresenter().load();
    }

    @Override
    public void onRoomDetailsLoaded(StreamData details) {
        // Sorts the list returned by getContacts in place before giving it to the adapter.
        List<Contact> contacts = details.getContacts();

        //sort contacts alphabetically, and owners first
        Collections.sort(contacts, new Contact.SortByPrettyNameAndOwnershipComparator());

        mContactsAdapter.setItems(contacts);
        // Long press is enabled only for stream owners and explicitly cleared otherwise, so a user
        // who lost ownership on reload loses the actions menu.
        if(getPresenter().isOwnerOfStream()) {
            RecyclerViewItemClickSupport.addTo(mContactsRecyclerView).setOnItemLongClickListener(this);
        } else {
            RecyclerViewItemClickSupport.addTo(mContactsRecyclerView).setOnItemLongClickListener(null);
        }

        refreshToolBar();

        //Invalidate options menu after team info has been loaded, to update the add member button.
        invalidateOptionsMenu();
    }

    @Override
    public void onRoomDetailsLoadFailed() {
        // The failure toast is shown only while the view is visible.
        if (isViewVisible()) {
            ToastUtils.showDefaultToast(getContext(), R.string.str_members_member_fetch_failed);
        }
    }

    @Override
    public void onUserRemoved(boolean removedSelf) {
        if (removedSelf) {
            //finish this activity, and the conversations details activity, because user removed self from stream
            finishActivity();
            ToastUtils.showDefaultToast(getContext(), R.string.str_room_left);
        } else {
            // After another member is removed the list is reloaded so the removed row disappears.
            loadMembers();
            ToastUtils.showDefaultToast(getContext(), R.string.str_members_remove_member_success);
        }
    }

    @Override
    public void onUserRemoveFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_remove_member_failed);
    }

    @Override
    public void onOwnershipChanged() {
        loadMembers();
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_ownership_changed);
    }

    @Override
    public void onOwnershipChangeFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_ownership_change_failed);
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // Builds the dialog choices in the same order onClick uses, so index 0 is view profile, 1
        // remove, 2 change ownership. The third label depends on the contact: an owner gets the
        // demote text, anyone else the make owner text.
        Contact contactAt = mContactsAdapter.getItem(position);

        //Consruct valid menu options depending on state
        List<RoomMemberActions> actions = new ArrayList<>();
        actions.add(RoomMemberActions.VIEW_PROFILE);
        actions.add(RoomMemberActions.REMOVE_MEMBER);
        actions.add(RoomMemberActions.CHANGE_OWNERSHIP);

        CharSequence[] choices = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            switch (actions.get(i)) {
            case VIEW_PROFILE:
                choices[i] = getString(R.string.str_act_profile_view_profile);
                break;
            case REMOVE_MEMBER:
                choices[i] = getString(R.string.str_room_remove);
                break;
            case CHANGE_OWNERSHIP:
                if (contactAt.isOwner()) {
                    choices[i] = getString(R.string.str_generic_token_demote);
                } else {
                    choices[i] = getString(R.string.str_members_make_owner);
                }
                break;
            }
        }

        // The contact is wrapped so the dialog hands it back to onClick as persist[0]; the tag is
        // not checked there.
        DialogUtil.showAlertDialogWithItems(this, "DIALOG_MEMBER_ACTIONS", choices,
                                            new ParcelUtils.Persistent((Parcelable) contactAt));
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] persist) {
        // Reads the contact stored by onItemLongClicked; the action list below must match the
        // order used there for which to pick the right action.
        ParcelUtils.Persistent contactAtParcel = persist[0];
        Contact contactAt = (Contact) contactAtParcel.getValue();

        //Consruct valid menu options depending on state
        List<RoomMemberActions> actions = new ArrayList<>();
        actions.add(RoomMemberActions.VIEW_PROFILE);
        actions.add(RoomMemberActions.REMOVE_MEMBER);
        actions.add(RoomMemberActions.CHANGE_OWNERSHIP);

        // Example: which is 2 on an owner contact, so changeOwnership is called with false and the
        // owner is demoted; on a non-owner it is called with true.
        switch (actions.get(which)) {
        case VIEW_PROFILE:
            showProfile(contactAt);
            break;
        case REMOVE_MEMBER:
            getPresenter().removeUser(contactAt.getUserId());
            break;
        case CHANGE_OWNERSHIP:
            if (contactAt.isOwner()) {
                getPresenter().changeOwnership(contactAt.getUserId(), false);
            } else {
                getPresenter().changeOwnership(contactAt.getUserId(), true);
            }
            break;
        }
    }

    @NonNull
    @Override
    public ConversationMembersAdapterDelegate getAdapterDelegate() {
        // Supplies the member-specific row delegate to the base contact list.
        return new ConversationMembersAdapterDelegate();
    }

    /**
     * Creates the presenter for one stream id supplied at construction.
     */
    public static class PresenterFactory implements IPresenterFactory<ConversationMembersPresenter> {
        @NonNull
        public final String streamId;

        public PresenterFactory(@NonNull String streamId) {
            this.streamId = streamId;
        }

        @Override
        public ConversationMembersPresenter createPresenter() {
            return new ConversationMembersPresenter(streamId);
        }
    }
}
