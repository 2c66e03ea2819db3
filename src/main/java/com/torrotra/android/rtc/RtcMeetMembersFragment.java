/*
 * Lists the members of one meeting stream, filtered to either those connected to the call or those
 * not, as one tab of the details screen. newInstance stores the stream id and the filter flag in
 * the arguments, and onCreateView reads them back before the superclass builds the view.
 * createPresenterFactory hands the current streamId to an RtcMeetMembersPresenter. When the
 * presenter delivers the stream's data, onRoomDetailsLoaded splits the contacts by whether their
 * user id is in the RTC manager's connected set, then sorts them and gives them to the adapter.
 * Dialog clicks map to member actions, and the remaining view callbacks reload the list or show a
 * toast.
 */
package com.torrotra.android.rtc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.contacts.ContactListFragment;
import com.torrotra.android.conversations.details.IConversationMembersView;
import com.torrotra.android.conversations.details.RoomMemberActions;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RtcMeetMembersFragment extends ContactListFragment<RtcMeetMembersPresenter>
        implements AlertDialogFragment.OnClickListener, IConversationMembersView {
    /**
     * Set from the fragment arguments in onCreateView.
     */
    public String streamId;

    public boolean showJoined;

    @NonNull
    public static RtcMeetMembersFragment newInstance(String streamId, boolean showJoined) {
        RtcMeetMembersFragment instance = new RtcMeetMembersFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_STREAM_ID, streamId);
        // This key literal must match the one read in onCreateView.
        args.putBoolean("EXTRA_SHOW_JOINED", showJoined);
        instance.setArguments(args);
        return instance;
    }

    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";

    @Nullable
    @Override
    public IPresenterFactory<RtcMeetMembersPresenter> createPresenterFactory() {
        return new PresenterFactory(streamId);
    }

    /**
     * Results arrive asynchronously through onRoomDetailsLoaded.
     */
    public final void loadMembers() {
        getPresenter().load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a reload; other results are ignored.
        switch (requestCode) {
            case 1:
                loadMembers();
                break;
        }
    }

    @NonNull
    @Override
    public RtcMeetMembersAdapterDelegate getAdapterDelegate() {
        return new RtcMeetMembersAdapterDelegate();
    }

    @Override
    public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] extras) {
        // Expects the first extra to wrap the selected Contact.
        final ParcelUtils.Persistent member = extras[0];
        final Contact contact = member.getValue();

        // which is used as an index into this list, so its order must match the dialog's item
        // order. With a single entry, which 0 maps to VIEW_PROFILE and opens that contact's
        // profile.
        List<RoomMemberActions> roomMemberActionsList = new ArrayList<>();

        // FIRST ACTION
        roomMemberActionsList.add(RoomMemberActions.VIEW_PROFILE);

        switch (roomMemberActionsList.get(which)) {
            case VIEW_PROFILE:
                showProfile(contact);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set through newInstance.
        this.streamId = getArguments().getString(EXTRA_STREAM_ID);
        this.showJoined = getArguments().getBoolean("EXTRA_SHOW_JOINED");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onOwnershipChangeFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_ownership_change_failed);
    }

    @Override
    public void onOwnershipChanged() {
        loadMembers();
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_ownership_changed);
    }

    @Override
    public void onRoomDetailsLoadFailed() {
        // The failure toast is shown only while the view is visible.
        if (isViewVisible()) {
            ToastUtils.showDefaultToast(getContext(), R.string.str_members_member_fetch_failed);
        }
    }

    @Override
    public void onRoomDetailsLoaded(StreamData roomDetails) {
        List<Contact> members = roomDetails.getContacts();
        List<Contact> filteredMembers = new ArrayList<>();
        // Fetched anew on each load, so the split reflects who is connected at that moment.
        Set<String> joinedUniqueIds =
                BaseApp.getCoreComponentFactory()
                        .getRTCManager()
                        .getUniqueIdsForConnectedParticipantsInMeeting(streamId);
        // Example: members A, B and C with connected ids {A} give A in the joined tab and B and C
        // in the other tab.
        if (showJoined) {
            for (Contact c : members) {
                if (joinedUniqueIds.contains(c.getUserId())) {
                    filteredMembers.add(c);
                }
            }
        } else {
            for (Contact c : members) {
                if (!joinedUniqueIds.contains(c.getUserId())) {
                    filteredMembers.add(c);
                }
            }
        }
        // Sorting happens after filtering, so each tab is ordered on its own.
        Collections.sort(filteredMembers, new Contact.SortByPrettyNameAndOwnershipComparator());
        mContactsAdapter.setItems(filteredMembers);
        // The toolbar and menu are refreshed only after the new items are set.
        refreshToolBar();
        invalidateOptionsMenu();
    }

    @Override
    public void onUserRemoveFailed() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_members_remove_member_failed);
    }

    @Override
    public void onUserRemoved(boolean isLocalUser) {
        // When the local user is removed, the hosting activity is closed instead of reloading the
        // list.
        if (isLocalUser) {
            finishActivity();
            ToastUtils.showDefaultToast(getContext(), R.string.str_room_left);
        } else {
            loadMembers();
            ToastUtils.showDefaultToast(getContext(), R.string.str_members_remove_member_success);
        }
    }

    /**
     * Holds the stream id so the presenter can be created later with it.
     */
    public static class PresenterFactory implements IPresenterFactory<RtcMeetMembersPresenter> {
        @NonNull public final String streamId;

        public PresenterFactory(@NonNull String streamId) {
            this.streamId = streamId;
        }

        @Override
        public RtcMeetMembersPresenter createPresenter() {
            return new RtcMeetMembersPresenter(streamId);
        }
    }
}
