/*
 * Shows the details of one room and lets the user edit them. The room is found by the stream id in
 * the fragment arguments. The owner can rename the room, change its description and two privacy
 * switches, or deactivate it; any other member can leave it. onCreateView binds the views, creates
 * RoomDetailsManager and RemoveFromRoomManager, and starts the load. The room arrives in
 * onRoomDetailsLoaded, which stores it in thread and fills the form; thread is null until then.
 * Saving from the menu first checks the description and then the name for banned emoji and
 * profanity, and only then lets updateRoom validate and send the change.
 */
package com.torrotra.android.conversations.details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversations.details.handlers.CallPhoneItemClickListener;
import app.conversations.details.handlers.ActionButtonClickListener;
import app.conversations.details.handlers.CopyMeetingLinkClickListener;
import app.conversations.details.handlers.DialInCopyClickListener;
import app.conversations.details.handlers.DialInInfoLoadedAction;
import app.conversations.details.handlers.EncryptionActionClickListener;
import app.conversations.details.handlers.RoomLinkLoadedAction;
import app.conversations.details.handlers.RoomLoadErrorHandler;
import app.conversations.details.handlers.RoomRefreshErrorHandler;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseReactiveFragment;
import com.torrotra.android.base.ClearSpanTextWatcher;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.emoji.EmojiBanChecker;
import com.torrotra.android.eventbus.StreamUpdateEvent;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityChecker;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.profanity.ProfanitySpan;
import com.torrotra.android.rooms.create.CreateRoomEFInteractionHandler;
import com.torrotra.android.rtc.MeetingAccessManager;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.layout.ProfanityViolationView;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to both managers and to the confirmation dialogs it opens through DialogUtil. onClick
 * tells those dialogs apart by their fragment tag.
 */
public class RoomDetailsFragment extends BaseReactiveFragment implements AlertDialogFragment.OnClickListener,
        RoomDetailsManager.IRoomDetailCallback, RemoveFromRoomManager.IRemoveFromRoomListener {

    /**
     * Argument key for the room's stream id. newInstance writes it and onCreateView reads it back.
     */
    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
    /**
     * Fetches the dial-in details and the meeting link once the room has loaded. Neither lookup is
     * started for cross-pod rooms.
     */
    @NonNull
    public final MeetingAccessManager meetingAccessManager = new MeetingAccessManager();

    public RoomDetailsManager roomDetailsManager;
    public RemoveFromRoomManager removeFromRoomManager;
    public String streamId;
    public String pendingStreamId;
    /**
     * The room as last loaded, and the baseline the save handler compares the form against. It is
     * null until onRoomDetailsLoaded runs, and the code that builds room details needs it to be
     * set.
     */
    public ConversationThread thread;

    public ImageView mRoomAvatarIv;
    public EditText mRoomNameEt;
    public EditText mRoomDescEt;
    public ImageView mRoomVisibilityIv;
    public TextView mRoomActionButton;
    /**
     * A checked switch means the room is not discoverable. It is set from !discoverable and read
     * back inverted in collectRoomDetails.
     */
    public Switch mSearchableSwitch;
    /**
     * A checked switch means members may not add users. It is set from !memberAddUserEnabled and
     * read back inverted.
     */
    public Switch mChatRoomInviteSwitch;
    public TextView mCanFindRoom;
    public View mRootView;
    public ProfanityViolationView mProfanityViolationView;

    public View dialInInfoLayout;
    public View dialInSegment;

    public TextView accessCode;
    public EditText pinEditText;
    public CheckedTextView copyButton;
    public CheckedTextView copyLinkButton;
    public RecyclerView numbersRecyclerView;
    public View pinLabel;
    public View pinInputLayout;
    public View pinLdapLabel;
    public RoomDetailsPhoneNumbersAdapter phoneNumbersAdapter;
    public MeetingAccessManager.DialInInfo dialInInfo;

    public RoomDetailsEFInteractionHandler efInteractionHandler;

    /**
     * Puts the room id into the arguments bundle, which the framework restores when it re-creates
     * the fragment. onCreateView reads the id from these arguments without a null check, so the
     * fragment must be created this way.
     */
    public static RoomDetailsFragment newInstance(String roomId) {
        RoomDetailsFragment fragment = new RoomDetailsFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_STREAM_ID, roomId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks the form in a fixed order and reports only the first problem: empty name, then a name
     * over 50 characters, then an empty description. For example, a 51-character name with an
     * empty description shows only the length alert. String.length counts UTF-16 units, so one
     * emoji can count as two. If all checks pass, a progress dialog is shown; onRoomDetailsChanged
     * and onChangeRoomDetailsFailed dismiss it.
     */
    public final void updateRoom(boolean efEnabled) {
        ConversationThread details = collectRoomDetails();
        if (details.title.isEmpty()) { // Room Name is empty.
            DialogUtil.showAlertDialog(this, null,
                    R.string.str_room_name_required);
        } else if (details.title.length() > 50) { // Room Name is too long
            DialogUtil.showAlertDialog(this, null,
                    R.string.str_room_name_max_length);
        } else if (details.roomDescription.isEmpty()) { // Desc is must.
            DialogUtil.showAlertDialog(this, null, R.string.str_room_desc_required);
        } else { // Change the details on pod.
            DialogUtil.showProgressDialog(this, "DIALOG_UPDATE_PROGRESS",
                    R.string.str_generic_token_updating);
            roomDetailsManager.changeRoomDetails(details, efEnabled);
        }
    }

    /**
     * Takes a snapshot of the current form through collectRoomDetails, so it reads the edit texts
     * and switches at the moment it is called. It needs thread to be loaded. The stream id is read
     * back from the wrapped StreamData.
     */
    @NonNull
    public final ProfanityCheckerData buildProfanityCheckerData() {
        StreamData streamData = new StreamData(collectRoomDetails());
        return ProfanityCheckerData.builder()
                .type(ProfanityCheckerType.ROOM_DETAIL)
                .streamData(streamData)
                .streamId(streamData.stream.threadId)
                .build();
    }

    /**
     * Builds a new ConversationThread instead of changing thread, so the loaded baseline stays
     * intact for the change comparison. It sets only the id, the owner flag, the two texts and the
     * two flags taken from the switches; all other fields keep their defaults. The id and owner
     * flag are copied from thread, so thread must already be loaded.
     */
    @NonNull
    public final ConversationThread collectRoomDetails() {
        ConversationThread thread = new ConversationThread();
        thread.threadId = this.thread.threadId;
        thread.title = mRoomNameEt.getText().toString();
        thread.roomDescription = mRoomDescEt.getText().toString();
        // Inverted: a checked searchable switch stores discoverable as false.
        thread.discoverable = !mSearchableSwitch.isChecked();
        // Inverted: a checked invite switch stores memberAddUserEnabled as false.
        thread.memberAddUserEnabled = !mChatRoomInviteSwitch.isChecked();
        thread.isOwner = this.thread.isOwner;
        return thread;
    }

    /**
     * Owners get a deactivation confirmation and other members get a leave confirmation. Each
     * dialog has its own tag so onClick can tell them apart, and the room title is formatted into
     * the message.
     */
    public void onActionButtonClick() {
        if (thread.isOwner) {
            DialogUtil.showAlertDialog(this,
                    "DIALOG_DEACTIVATE_ROOM",
                    getString(R.string.str_room_confirm_deactivation_title),
                    getString(R.string.str_room_confirm_deactivation_message,
                            thread.title),
                    android.R.string.ok,
                    R.string.str_generic_token_cancel);

        } else {
            DialogUtil.showAlertDialog(this,
                    "DIALOG_LEAVE_ROOM",
                    getString(R.string.str_generic_token_confirm),
                    getString(R.string.str_room_confirm_leave_message,
                            thread.title),
                    android.R.string.ok,
                    R.string.str_generic_token_cancel);
        }
    }

    /**
     * When efEnabled is set, the string passed in is turned into an EFResponse. The name and
     * description are then re-set in their formatted forms, and the handler shows the response
     * details with its action items wired to EncryptionActionClickListener. Otherwise a plain
     * failure alert is shown. Either way, the progress dialog opened by updateRoom is closed
     * first.
     */
    @Override
    public void onChangeRoomDetailsFailed(String roomId, boolean efEnabled) {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        if (efEnabled) {
            EFResponse efResponse = BaseEFInteractionHandler.createEFResponse(roomId);

            // The formatting starts from the text currently in the field, so the user's unsaved
            // edits are kept instead of the loaded title.
            Editable roomName = mRoomNameEt.getText();
            mRoomNameEt.setText(CreateRoomEFInteractionHandler.getFormattedRoomNameForEdit(
                    roomName, efResponse));

            Editable roomDescription = mRoomDescEt.getText();
            mRoomDescEt.setText(CreateRoomEFInteractionHandler.getFormattedRoomDescriptionForEdit(
                    roomDescription, efResponse));

            // The same item array goes both to the click listener and to the display call, so a
            // clicked position matches the item shown.
            BaseEFInteractionHandler.EFActionItem[] items = efInteractionHandler.getEFActionItems(efResponse);
            EncryptionActionClickListener efActionClickListener =
                    new EncryptionActionClickListener(this, items);

            efInteractionHandler.showEFCreateRoomDetails(this, efResponse, items, efActionClickListener);
        } else {
            DialogUtil.showAlertDialog(this, null,
                    R.string.str_room_details_update_failed);
        }
    }

    /**
     * Dispatches on the tag set in onActionButtonClick. A null tag, an unknown tag or any button
     * other than positive does nothing. Both branches show the shared progress dialog before
     * starting their request.
     */
    @Override
    public void onClick(DialogInterface dialog, String fragmentTag, int buttonType,
                        @Nullable ParcelUtils.Persistent[] params) {
        if (fragmentTag != null) {
            switch (fragmentTag) {
                case "DIALOG_LEAVE_ROOM":
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        DialogUtil.showProgressDialog(this,
                                "DIALOG_UPDATE_PROGRESS",
                                R.string.str_generic_token_updating);
                        // Leaving means removing the signed-in user from this room. Both
                        // onUserRemoved and onUserRemoveFailed dismiss the progress dialog.
                        removeFromRoomManager
                                .removeUser(DataServer.instance().getUserId());
                    }
                    break;
                case "DIALOG_DEACTIVATE_ROOM":
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        DialogUtil.showProgressDialog(this,
                                "DIALOG_UPDATE_PROGRESS",
                                R.string.str_generic_token_updating);
                        // onRoomDeactivated and onRoomDeactivationFailed both dismiss the progress
                        // dialog opened just above.
                        roomDetailsManager.deactivateRoom();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the save item from menu_room_info to appear.
        setHasOptionsMenu(true);
        // Keeps this fragment object across configuration changes. onCreateView still runs again,
        // creating new managers and reloading the room so the new views get filled.
        setRetainInstance(true);
        efInteractionHandler = new RoomDetailsEFInteractionHandler();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_room_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds all views before loading starts. If the room is cached, onRoomDetailsLoaded runs
        // inside this method and needs every view to be present.
        mRootView = inflater.inflate(R.layout.fragment_room_details, container, false);
        mRoomAvatarIv = mRootView.findViewById(R.id.room_avatar);
        mRoomNameEt = mRootView.findViewById(R.id.room_name);
        mRoomDescEt = mRootView.findViewById(R.id.room_desc);
        mRoomVisibilityIv = mRootView.findViewById(R.id.room_visibility_icon);
        mRoomActionButton = mRootView.findViewById(R.id.room_action_button);
        mRoomActionButton.setOnClickListener(new ActionButtonClickListener(this));
        mSearchableSwitch = mRootView.findViewById(R.id.searchable_switch);
        mChatRoomInviteSwitch = mRootView.findViewById(R.id.chatroom_invite_switch);
        mCanFindRoom = mRootView.findViewById(R.id.chatroom_findroom_textview);
        // The name and description share this one violation view. A later successful check on one
        // field hides a violation shown for the other.
        mProfanityViolationView = mRootView.findViewById(R.id.profanity_view);

        dialInInfoLayout = mRootView.findViewById(R.id.dial_in_info_layout);
        dialInSegment = mRootView.findViewById(R.id.dial_in_segment);
        accessCode = mRootView.findViewById(R.id.access_code);
        pinEditText = mRootView.findViewById(R.id.pin);
        copyButton = mRootView.findViewById(R.id.copy_button);
        copyLinkButton = mRootView.findViewById(R.id.copy_link_button);
        pinLabel = mRootView.findViewById(R.id.pin_label);
        pinInputLayout = mRootView.findViewById(R.id.pin_input_layout);
        pinLdapLabel = mRootView.findViewById(R.id.pin_ldap_label);

        DialInCopyClickListener dialInCopyClickListener =
                new DialInCopyClickListener(this);
        copyButton.setOnClickListener(dialInCopyClickListener);

        CopyMeetingLinkClickListener copyMeetingLinkClickListener =
                new CopyMeetingLinkClickListener(this);
        copyLinkButton.setOnClickListener(copyMeetingLinkClickListener);

        numbersRecyclerView = mRootView.findViewById(R.id.numbers);
        numbersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        phoneNumbersAdapter = new RoomDetailsPhoneNumbersAdapter(getContext());
        phoneNumbersAdapter.setOnItemClickListener(new CallPhoneItemClickListener(this));
        numbersRecyclerView.setAdapter(phoneNumbersAdapter);

        // Reads the id that newInstance stored.
        streamId = getArguments().getString(EXTRA_STREAM_ID);
        roomDetailsManager = new RoomDetailsManager(streamId);
        // Must be registered before loadRoomDetails, because a cached room is handed to the
        // listeners at once and is not kept for listeners added later.
        roomDetailsManager.addListener(this);
        roomDetailsManager.loadRoomDetails();
        removeFromRoomManager = new RemoveFromRoomManager(streamId);
        removeFromRoomManager.addListener(this);

        // The text watchers are attached after loading has started. A synchronous fill from the
        // cache therefore does not pass through them; only later edits do.
        mRoomDescEt.addTextChangedListener(
                new ClearSpanTextWatcher<>(ProfanitySpan.class,
                        (ProfanityViolationView) mRootView.findViewById(R.id.profanity_view)));

        mRoomNameEt.addTextChangedListener(
                new ClearSpanTextWatcher<>(ProfanitySpan.class,
                        (ProfanityViolationView) mRootView.findViewById(R.id.profanity_view)));
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Saving runs as a chain of nested callbacks: emoji ban on the description, profanity on the
     * description, emoji ban on the name, then profanity on the name. Only when all four pass is
     * the form compared with thread and sent. A failure at any step stops the chain and shows its
     * own feedback.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.update_room) {
            if (EmojiBanChecker.violatesEmojiBan(mRoomDescEt.getText(), false)) {
                showEmojiBanViolationDialog();
            } else {
                ProfanityChecker.getInstance().check(getContext(),
                        mRoomDescEt.getText().toString(), new OnProfanityCheckListener() {
                            @Override
                            public void onProfanityCheckFail(@NonNull Spanned displayText,
                                    @NonNull String tooltipText, int fromIndex) {

                                // The violation view gets the tooltip and the index where the
                                // problem starts. The field is then replaced with the text the
                                // checker returned, keeping the cursor where it was.
                                mProfanityViolationView.show(tooltipText, fromIndex);
                                ViewUtils.setTextKeepingSelection(mRoomDescEt, displayText);
                            }

                            @Override
                            public void onProfanityCheckSuccess() {
                                mProfanityViolationView.hide();
                                if (EmojiBanChecker.violatesEmojiBan(mRoomNameEt.getText(), false)) {
                                    showEmojiBanViolationDialog();
                                } else {
                                    ProfanityChecker.getInstance().check(getContext(),
                                            mRoomNameEt.getText(), new OnProfanityCheckListener() {
                                                @Override
                                                public void onProfanityCheckFail(@NonNull Spanned displayText,
                                                        @NonNull String tooltipText, int fromIndex) {
                                                    mProfanityViolationView.show(tooltipText, fromIndex);

                                                    ViewUtils.setTextKeepingSelection(mRoomNameEt, displayText);
                                                }

                                                @Override
                                                public void onProfanityCheckSuccess() {
                                                    mProfanityViolationView.hide();
                                                    mRoomNameEt.setText(mRoomNameEt.getText());

                                                    // The switches show the inverse of the stored flags.
                                                    boolean stateChanged =
                                                            !mRoomNameEt.getText().toString()
                                                                    .equals(thread.title) ||
                                                                    !mRoomDescEt.getText().toString()
                                                                            .equals(thread.roomDescription) ||
                                                                    (thread.isOwner &&
                                                                            (thread.discoverable ==
                                                                                    mSearchableSwitch.isChecked())) ||
                                                                    (thread.isOwner &&
                                                                            (thread.memberAddUserEnabled ==
                                                                                    mChatRoomInviteSwitch.isChecked()));
                                                    // Switch changes count only for owners. Example: a
                                                    // room loaded with discoverable true has an
                                                    // unchecked searchable switch, so true == false
                                                    // gives no change. Checking the switch makes it true
                                                    // == true, and the room is saved. If nothing
                                                    // changed, an alert is shown and no request is made.
                                                    // This path always sends efEnabled as false.
                                                    if (stateChanged) {
                                                        updateRoom(false);
                                                    } else {
                                                        DialogUtil.showAlertDialog(
                                                                RoomDetailsFragment.this, null,
                                                                R.string.str_room_nothing_changed);
                                                    }

                                                }
                                            }, buildProfanityCheckerData());
                                }
                            }
                        }, buildProfanityCheckerData());
            }
            // The item counts as handled whether or not the save went ahead.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The save item shows only for the owner and stays hidden while thread is null.
     * onRoomDetailsLoaded calls invalidateOptionsMenu so that this runs again after loading.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.update_room);
        if (item != null) {
            item.setVisible(thread != null && thread.isOwner);
        }
    }

    @Override
    public void onRoomDeactivated() {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        ToastUtils.showToast(getContext(), getString(R.string.str_room_deactivated),
                Toast.LENGTH_SHORT);
        // Deactivating and leaving finish the same way. A StreamUpdateEvent for this stream with
        // left set is posted on the default EventBus, and then the hosting activity is finished.
        StreamUpdateEvent event = new StreamUpdateEvent(streamId);
        event.left = true;
        EventBus.getDefault().post(event);
        finishActivity();
    }

    @Override
    public void onRoomDeactivationFailed() {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        DialogUtil.showAlertDialog(this, null,
                R.string.str_room_deactivate_failed);
    }

    @Override
    public void onRoomDetailsChanged() {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        DialogUtil.showAlertDialog(this, null,
                R.string.str_room_details_updated);
    }

    /**
     * The first load opens no progress dialog, so only the alert is shown. thread stays null,
     * which keeps the save item hidden.
     */
    @Override
    public void onRoomDetailsFailed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_room_info_fetch_failed);
    }

    /**
     * Can run inside onCreateView when the room is already cached. It stores the room and
     * refreshes the menu, then starts the meeting lookups. After that it fills the form and checks
     * both loaded texts for profanity.
     */
    @Override
    public void onRoomDetailsLoaded(@NonNull ConversationThread thread) {
        this.thread = thread;
        invalidateOptionsMenu();

        String userId = DataServer.instance().getUserId();
        // Dial-in info also needs the signed-in user id, so it is skipped when that id is null.
        if (userId != null && !this.thread.crossPod) {
            addSubscription(
                    meetingAccessManager.getDialInInfo(this.thread.threadId, userId)
                            .subscribe(new DialInInfoLoadedAction(this),
                                    new RoomRefreshErrorHandler(this)));
        }

        if (!this.thread.crossPod) {
            addSubscription(
                    meetingAccessManager.getMeetingLink(this.thread.threadId)
                            .subscribe(new RoomLinkLoadedAction(this),
                                    new RoomLoadErrorHandler(this)));
        }

        // Fill values.
        AvatarManager.getInstance().loadAvatarForRoomName(mRoomAvatarIv, getContext(),
                thread.title, thread.crossPod);
        mRoomNameEt.setText(thread.title);
        // Only the owner can edit the fields; other members see them read-only.
        mRoomNameEt.setEnabled(this.thread.isOwner);
        mRoomDescEt.setText(thread.roomDescription);
        mRoomDescEt.setEnabled(this.thread.isOwner);
        // The loaded texts are checked as well, so stored content that breaks the rules is marked
        // right away. The two checks share one violation view, so whichever callback runs last
        // decides whether that view is shown.
        ProfanityChecker.getInstance().check(getContext(),
                thread.roomDescription, new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned displayText,
                            @NonNull String tooltipText, int fromIndex) {
                        mProfanityViolationView.show(tooltipText, fromIndex);
                        ViewUtils.setTextKeepingSelection(mRoomDescEt, displayText);
                    }

                    @Override
                    public void onProfanityCheckSuccess() {
                        mProfanityViolationView.hide();
                    }
                }, buildProfanityCheckerData());

        ProfanityChecker.getInstance().check(getContext(),
                thread.title, new OnProfanityCheckListener() {
                    @Override
                    public void onProfanityCheckFail(@NonNull Spanned displayText,
                            @NonNull String tooltipText, int fromIndex) {
                        mProfanityViolationView.show(tooltipText, fromIndex);
                        ViewUtils.setTextKeepingSelection(mRoomNameEt, displayText);
                    }

                    @Override
                    public void onProfanityCheckSuccess() {
                        mProfanityViolationView.hide();
                    }
                }, buildProfanityCheckerData());

        if (thread.isPublic()) {
            mRoomVisibilityIv.setImageResource(R.drawable.ic_room_public);
        } else {
            mRoomVisibilityIv.setImageResource(R.drawable.ic_room_private);
        }

        // The searchable and invite sections appear only for owners of rooms that are not public.
        // Example: an owner of a room with publicRoom false and discoverable true sees the
        // searchable switch, unchecked.
        boolean showSearchable = thread.isOwner && !thread.publicRoom;
        mRootView.findViewById(R.id.searchable_section)
                .setVisibility(showSearchable ? View.VISIBLE : View.GONE);
        if (showSearchable) {
            mSearchableSwitch.setChecked(!thread.discoverable);
        }

        // Owners of public rooms see the find-room text in place of the searchable switch.
        if (thread.isOwner && thread.publicRoom) {
            mCanFindRoom.setVisibility(View.VISIBLE);
        }

        boolean canInvite = thread.isOwner && !thread.publicRoom;
        mRootView.findViewById(R.id.chatroom_invite_section)
                .setVisibility(canInvite ? View.VISIBLE : View.GONE);

        if (canInvite) {
            mChatRoomInviteSwitch.setChecked(!thread.memberAddUserEnabled);
            // Multi-lateral rooms show the invite setting but lock it.
            if (thread.multiLateralRoom) {
                mChatRoomInviteSwitch.setEnabled(false);
            }
        }

        // The same button deactivates the room for owners and leaves it for members, matching the
        // branch taken in onActionButtonClick.
        mRoomActionButton.setText(
                thread.isOwner ? R.string.str_generic_token_deactivate : R.string.str_room_leave);
    }

    @Override
    public void onUserRemoveFailed() {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        DialogUtil.showAlertDialog(this, null,
                R.string.str_room_leave_failed);
    }

    /**
     * Handled like deactivation: the progress dialog is dismissed, a toast is shown, the left
     * event is posted for this stream and the activity is finished.
     */
    @Override
    public void onUserRemoved(boolean cannotRemove, String userId) {
        DialogUtil.dismissDialog(getFragmentManager(),
                "DIALOG_UPDATE_PROGRESS");
        ToastUtils.showToast(getContext(), getString(R.string.str_room_left),
                Toast.LENGTH_SHORT);
        StreamUpdateEvent event = new StreamUpdateEvent(streamId);
        event.left = true;
        EventBus.getDefault().post(event);
        finishActivity();
    }

    /**
     * Used by both emoji-ban branches of the save chain.
     */
    public void showEmojiBanViolationDialog() {
        DialogUtil.showEmojiBanViolationDialog(getContext());
    }
}
