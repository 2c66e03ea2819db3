/*
 * Shows one conversation's message list and composer, and acts as the view that the
 * ConversationsPresenter drives. newInstance stores the stream and forwarding data in the
 * arguments Bundle, and createPresenterFactory reads them back to build the presenter.
 * onCreateView wires the RecyclerView, adapter, scroll, touch and swipe listeners and the composer
 * toolbar, and user actions from them are passed to the presenter. The presenter calls back
 * through the IConversationsView methods to render messages, dialogs and toolbar state. The reply
 * draft (replyMessage), the selection action bar (actionMode) and the scroll traces are fields
 * shared by those callbacks. The host activity must implement IConversationsFragmentListener,
 * because onAttach checks for it.
 */
package com.torrotra.android.conversations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.conversations.actions.CancelUploadClickListener;
import app.conversations.actions.CopyPasteActionModeCallback;
import app.conversations.actions.ConversationsSetupAction;
import app.conversations.actions.EfActionDialogListener;
import app.conversations.actions.FragmentActionClickListener;
import app.conversations.actions.MenuItemClickListener;
import app.conversations.actions.MessageActionDialogListener;
import app.conversations.actions.TitleClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.AttachmentsManager;
import com.torrotra.android.attachments.BaseAttachmentOptionsFragment;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.conversations.rows.OnAvatarClickListener;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.conversations.rows.OnMessageSwipeListener;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.framework.IRTCManager;
import com.torrotra.android.performance.trace.TraceExecutionUtils;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.rtc.CallActionView;
import com.torrotra.android.utils.AnimationUtil;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.IdUtils;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.attachmentpicker.AttachmentPickerFragment;
import com.torrotra.android.views.presentationml.PresentationMLWebViewActivity;
import com.torrotra.android.views.scroll.OnInfiniteReverseScrollListener;
import com.torrotra.android.views.scroll.OnLoadMoreListener;
import com.torrotra.android.views.toolbar.ConversationReplyPreview;
import com.torrotra.android.views.toolbar.ConversationToolbar;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;
import com.torrotra.android.views.widget.WrapContentLinearLayoutManager;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;
import com.torrotra.modules.performance.trace.TraceExecutionManager;

import java.util.List;
import java.util.Map;

/**
 * Fragment used to display and interact with chat messages.
 */

public class ConversationsFragment extends BaseAttachmentOptionsFragment<ConversationsPresenter> implements IConversationsView,
        OnMessageClickListener, OnMessageSwipeListener, ConversationToolbar.IConversationToolbarListener, AlertDialogFragment.OnClickListener,
        ActionMode.Callback, OnAvatarClickListener, OnLoadMoreListener {

    /**
     * Bundle keys written by newInstance and read by createPresenterFactory,
     * buildAttachmentPickerFragment, onCreateView and showMessages.
     */
    private static final String ARG_STREAM_ID = "ARG_STREAM_ID";
    private static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
    private static final String ARG_STREAM_TITLE = "ARG_STREAM_TITLE";
    private static final String FORWARDED_MESSAGE = "FORWARDED_MESSAGE";
    private static final String FORWARD_STREAM = "FORWARD_STREAM";
    private static final String ARG_TRACE_EXECUTION = "ARG_TRACE_EXECUTION";
    /**
     * When a result comes back with this code, onActivityResult reloads the initial messages.
     */
    public static final int REQUEST_DISPLAY_MESSAGE_DETAILS = 98;
    /**
     * Used when opening the overlay-permission settings page; onActivityResult calls onJoinMeeting
     * when the page returns with this code.
     */
    private static final int JOIN_MEETING_OVERLAY_REQUEST_CODE = 99;

    public WrapContentLinearLayoutManager layoutManager;
    public ConversationEFInteractionHandler efInteractionHandler;
    @Nullable
    public ConversationAdapter messageAdapter;
    /**
     * Non-null only while the message-selection action bar is shown. selectMessageAtIndex sets it
     * and onDestroyActionMode clears it, so a null value means no message is selected.
     */
    public ActionMode actionMode;

    /**
     * Read in onCreateOptionsMenu: when true, the meeting action view gets the share icon and the
     * accept-call colour.
     */
    public boolean showShareIcon;
    /**
     * Copied into a local in onCreateOptionsMenu, where it gates whether the join-meeting item is
     * shown at all.
     */
    public boolean meetingEnabled;
    /**
     * Both bounce animations are built the first time their button is shown and reused after that.
     */
    public Animation unreadMessagesAnimation;
    public Animation newMessagesAnimation;
    @Nullable
    public SwipeToReplyCallback swipeToReplyCallback;

    /**
     * Started in onLoadMore and stopped in showMessages. The local trace ends on the first
     * delivery with fromRemote false, and the remote one on the first with fromRemote true.
     */
    @Nullable
    public TraceExecution localScrollTrace;
    @Nullable
    public TraceExecution remoteScrollTrace;

    /**
     * The message being replied to, or null when there is none. It is passed to every send and
     * saved with the draft in onPause, and while it is set the attachment menu option is hidden.
     */
    @Nullable
    public Message replyMessage = null;

    public RecyclerView messagesRecyclerView;
    /**
     * Calls onLoadMore when the user scrolls toward the oldest rows. It must be told when loading
     * is done (onLoadingFinished, showMessages) before it will ask again.
     */
    @Nullable
    public OnInfiniteReverseScrollListener infiniteScrollListener;
    public Button unreadMessagesButton;
    public Button newMessagesButton;
    public ProgressBar attachmentUploadProgressBar;
    public View attachmentUploadProgressContainer;

    public ConversationReplyPreview replyPreview;
    public IConversationsFragmentListener listener;
    public ConversationToolbar conversationToolbar;
    public ProgressBar loadMoreProgressBar;

    /**
     * Packs the launch data into the arguments so it survives fragment re-creation. The message
     * and stream are stored as Serializable and the trace as Parcelable. streamId must be
     * non-null, because createPresenterFactory throws without it.
     */
    @NonNull
    public static ConversationsFragment newInstance(
            @NonNull String streamId, @Nullable String messageId, @Nullable String streamTitle,
            @Nullable Message forwardedMessage, @Nullable StreamData forwardStream, @Nullable TraceExecution traceExecution) {
        ConversationsFragment fragment = new ConversationsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STREAM_ID, streamId);
        args.putString(ARG_MESSAGE_ID, messageId);
        args.putString(ARG_STREAM_TITLE, streamTitle);
        args.putSerializable(FORWARDED_MESSAGE, forwardedMessage);
        args.putSerializable(FORWARD_STREAM, forwardStream);
        args.putParcelable(ARG_TRACE_EXECUTION, traceExecution);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void allowQuickActions(boolean allowQuickActions) {
        conversationToolbar.allowQuickActions(allowQuickActions);
    }

    @Override
    @NonNull
    public AttachmentPickerFragment buildAttachmentPickerFragment() {
        // The picker is scoped to the same stream ID that this fragment was created with.
        return AttachmentPickerFragment.newInstance(getArguments().getString(ARG_STREAM_ID));
    }

    /**
     * Also drops any attached reply, which hides its preview and brings the attachment option
     * back.
     */
    @Override
    public void clearConversationToolbar() {
        conversationToolbar.clearTypedMessage();
        clearReplyMessage();
    }

    @Override
    public void closeConversation() {
        // The toast is shown before the activity finishes, so the user still sees why the
        // conversation closed.
        ToastUtils.showToast(requireContext(), R.string.str_conversation_hidden, Toast.LENGTH_LONG);
        finishActivity();
    }

    @Override
    public void copyUrlToClipboard(String url) {
        // The clip is built by the core component factory from the URL, then set as the primary
        // clip, and a confirmation toast follows.
        ClipData clip = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromUrl(url, getContext());
        BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clip);
        ToastUtils.showDefaultToast(getContext(), R.string.str_copy_url_allow);
    }

    @Nullable
    @Override
    public IPresenterFactory<ConversationsPresenter> createPresenterFactory() {
        // Reads back the values that newInstance stored. The casts match the Serializable types
        // written there.
        Bundle args = getArguments();
        String streamId = args.getString(ARG_STREAM_ID);
        String messageId = args.getString(ARG_MESSAGE_ID);
        String streamTitle = args.getString(ARG_STREAM_TITLE);
        Message forwardedMessage = (Message) args.getSerializable(FORWARDED_MESSAGE);
        StreamData forwardingStream = (StreamData) args.getSerializable(FORWARD_STREAM);

        // A missing stream ID fails here with IllegalArgumentException instead of reaching the
        // presenter.
        if (streamId == null) {
            throw new IllegalArgumentException("ConversationsFragment created without a stream ID");
        }

        return new PresenterFactory(streamId, messageId, streamTitle, forwardedMessage, forwardingStream);
    }

    /**
     * Clear the attached reply message
     */
    public final void clearReplyMessage() {
        // The preview is hidden only if a reply was attached, so calling this with no reply set
        // only restores the attachment option.
        if (replyMessage != null) {
            replyPreview.hide();
        }
        replyMessage = null;
        showAttachmentMenuOption();
    }

    @Override
    public void enableConversationControls(boolean editable, boolean canSend) {
        // Swipe-to-reply follows the editable flag; the toolbar gets both editable and canSend to
        // set its own state.
        if (swipeToReplyCallback != null) {
            swipeToReplyCallback.setConversationRepliesEnabled(editable);
        }
        conversationToolbar.setConversationBarState(editable, canSend);
    }

    /**
     * Runs after every layout change and every scroll outside layout. LinearLayoutManager returns
     * RecyclerView.NO_POSITION (-1) for both indexes when no row is visible, so the presenter can
     * receive -1.
     */
    public final void reportVisibleMessageRange() {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        getPresenter().onMessageLayoutChange(firstIndex, lastIndex);
    }

    @Override
    public void forwardMessage() {
        ForwardingMessageHandler.onForwardMessageClicked(this);
    }

    /**
     * Offers resend, delete and cancel for a failed message. The "DIALOG_MESSAGE_RESEND" tag and
     * the persisted message ID match the resend case in onClick, which reads the ID back from
     * args[0].
     */
    public final void showResendOptions(CharSequence title, String messageId) {
        CharSequence[] options = new CharSequence[]{
                getText(R.string.str_message_resend),
                getText(R.string.str_message_delete),
                getText(R.string.str_generic_button_cancel)
        };
        DialogUtil.showMessageFailedDialog(this, "DIALOG_MESSAGE_RESEND", title, options,
                new MessageActionDialogListener(this, messageId), new ParcelUtils.Persistent(messageId));
    }

    @Nullable
    @Override
    public Message getPastedMessage() {
        ClipData clipData = BaseApp.getCoreComponentFactory().getClipboardManager().getPrimaryClip();
        String messageId = BaseApp.getCoreComponentFactory().getClipDataFactory().getMessageIdFromClipData(clipData);
        return getPresenter().loadPastedMessageById(messageId);
    }

    /**
     * Returns true when the back press was used to close the emoji keyboard, and false to let the
     * caller handle it.
     */
    public boolean handledBackPressed() {
        if (conversationToolbar.isShowingEmojiKeyboard()) {
            conversationToolbar.hideEmojiKeyboard();
            return true;
        }
        return false;
    }

    public void hideLoading() {
        hideLoadingMoreProgress();
    }

    /**
     * Fades the load-more bar out over 1000 ms with no delay. When the fade ends, the bar is set
     * to alpha 0 and GONE, so it no longer takes space in the layout.
     */
    public void hideLoadingMoreProgress() {
        loadMoreProgressBar.clearAnimation();
        loadMoreProgressBar.animate()
                .setStartDelay(0)
                .setDuration(1000)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadMoreProgressBar.setAlpha(0);
                        loadMoreProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                })
                .start();
    }

    @Override
    public void hideMessageOptionsMenu() {
        // Finishing the mode calls onDestroyActionMode, which clears the selection and sets
        // actionMode back to null.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void hideProfanityErrorInConversationToolbar() {
        conversationToolbar.hideProfanityViolationView();
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @Override
    public boolean isAtBottom() {
        // canScrollVertically(1) is false when there is no more content below, which means the
        // newest message is in view.
        return !messagesRecyclerView.canScrollVertically(1);
    }

    @Override
    public void joinMeeting(String streamId) {
        // Starts the meeting for the stream through the RTC manager, passing null as the third
        // argument.
        BaseApp.getCoreComponentFactory()
                .getRTCManager()
                .startMeeting(getContext(), streamId, null);
    }

    @Override
    public void mentionContact(Contact contact) {
        conversationToolbar.mention(contact);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each action works on the adapter's selected message, and the method returns false when
        // nothing is selected. Every branch except forward finishes the mode. Forward leaves it
        // open and, if copy/forward is not allowed, shows the not-allowed dialog instead.
        int itemId = item.getItemId();
        Message message = messageAdapter != null ? messageAdapter.getSelectedItem() : null;
        if (message == null) {
            return false;
        }
        if (itemId == R.id.menu_message_bookmark) {
            getPresenter().toggleBookmarked(message);
            mode.finish();
            return true;
        } else if (itemId == R.id.menu_message_copy) {
            getPresenter().copyMessage(message);
            mode.finish();
            return true;
        } else if (itemId == R.id.menu_message_status) {
            getPresenter().showMessageStatus(message);
            mode.finish();
            return true;
        } else if (itemId == R.id.menu_message_reply) {
            getPresenter().replyMessage(message);
            mode.finish();
            return true;
        } else if (itemId == R.id.menu_message_forward) {
            if (getPresenter().isCopyOrForwardEnabled()) {
                getPresenter().forwardMessage(message);
            } else {
                showForwardNotAllowed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is given the activity here, after the activity has been created, and not in
        // onCreateView.
        conversationToolbar.setUpForActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The details screen can change the conversation, so the message list is reloaded when it
        // returns.
        if (requestCode == REQUEST_DISPLAY_MESSAGE_DETAILS) {
            getPresenter().loadInitialMessages();
        } else if (requestCode == JOIN_MEETING_OVERLAY_REQUEST_CODE) {
            // The presenter is asked to join whatever the result code from the permission screen;
            // the permission is not checked again here.
            getPresenter().onJoinMeeting();
        } else {
            // Any other request code is treated as a forward-target pick for the selected message.
            // Nothing happens if no message is selected.
            Message selectedMessage = messageAdapter != null ? messageAdapter.getSelectedItem() : null;
            if (selectedMessage != null) {
                ForwardingMessageHandler.handleSelectedTarget(this, selectedMessage, requestCode, resultCode, data, getPresenter().getStream());
            }
        }

        // After any result, an open selection is ended: the presenter and the adapter drop the
        // selection, and the action bar closes.
        if (actionMode != null) {
            getPresenter().finishMessageSelection();
            if (messageAdapter != null) {
                messageAdapter.clearSelection();
            }
            actionMode.finish();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity has to implement the listener, because setCrossPod calls
            // showXPodBar on it. Any other host fails at once with a ClassCastException that names
            // the context.
            listener = (IConversationsFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IConversationsFragmentListener");
        }
    }

    @Override
    public void onAttachmentClick(@NonNull Attachment attachment) {
        getPresenter().onAttachmentClick(attachment);
    }

    @Override
    public void onAttachmentIconClicked() {
        // Sends the composer's raw text, its message form and its mention entities, so the
        // presenter has the draft before attachments are chosen.
        String userInputText = conversationToolbar.getText().toString();
        String messageText = conversationToolbar.getTextForMessage().toString();
        List<Entity> entities = conversationToolbar.getMentions();
        getPresenter().onAttachmentIconClicked(userInputText, messageText, entities);
    }

    @Override
    public void onAvatarClick(String userId) {
        getPresenter().onAvatarClick(userId);
    }

    @Override
    public void onAvatarLongClick(String userId) {
        getPresenter().onAvatarLongClick(userId);
    }

    /**
     * Routes dialog button clicks by dialog tag. The message tags expect args[0] to hold the
     * message ID that was persisted when the dialog was built. Tags not listed here, such as
     * "DIALOG_UPLOAD_LIMIT" or "DIALOG_XPOD_WARNING", are ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] args) {
        String messageId;
        switch (tag) {
            case "DIALOG_MESSAGE_RESEND":
                messageId = (String) args[0].getValue();
                // For this tag, positive resends and negative deletes; any other button does
                // nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        getPresenter().resendMessage(messageId);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().deleteMessage(messageId);
                        break;
                }
                break;
            case "DIALOG_MESSAGE_RESEND_NO_ATTACHMENTS":
                messageId = (String) args[0].getValue();
                // Same layout as the resend case, except that positive resends the message without
                // its attachments.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        getPresenter().resendMessageNoAttachments(messageId);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getPresenter().deleteMessage(messageId);
                        break;
                }
                break;
            case "DIALOG_MESSAGE_DELETE":
                // The delete dialog has only one item, so any click deletes. The selection action
                // bar is then closed.
                messageId = (String) args[0].getValue();
                getPresenter().deleteMessage(messageId);
                hideMessageOptionsMenu();
                break;
            case "DIALOG_REQUEST_CONNECTIONS":
                // Only the positive button accepts the connection request; every other value of
                // which goes to the negative handler.
                switch (which) {
                    default:
                        ForwardingMessageHandler.handleRequestConnectionNegative();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        ForwardingMessageHandler.handleRequestConnectionPositive();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EF handler is built before any view exists, because showEFError depends on it.
        efInteractionHandler = new ConversationEFInteractionHandler();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Above API 27, toolbar padding is turned off while the action bar is shown, and
        // onDestroyActionMode turns it back on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            ((BaseActivity) getActivity()).setToolbarPadding(false);
        }
        mode.getMenuInflater().inflate(R.menu.menu_message_options, menu);
        // Copy is hidden from the start when the presenter forbids copy/forward. The remaining
        // items are set up in onPrepareActionMode.
        if (!getPresenter().isCopyOrForwardEnabled()) {
            MenuItem item = menu.findItem(R.id.menu_message_copy);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Builds the join-meeting item only when meetings are enabled, the user can join calls and
        // the stream is loaded. Otherwise an existing item is hidden. The conversation menu is
        // then added after super.
        boolean meetingEnabled = this.meetingEnabled;
        if (hasPresenter()) {
            MenuItem meetingMenu = menu.findItem(R.id.menu_join_meeting);
            if (meetingEnabled && getPresenter().canParticipateInCall() && getPresenter().getStream() != null) {
                // If the item is already in the menu it is reused, so rebuilding the menu does not
                // inflate it twice.
                if (meetingMenu == null) {
                    inflater.inflate(R.menu.menu_meeting, menu);
                    meetingMenu = menu.findItem(R.id.menu_join_meeting);
                }
                meetingMenu.setVisible(true);
                IRTCManager rtcManager = BaseApp.getCoreComponentFactory().getRTCManager();
                ConversationThread thread = getPresenter().getStream().stream;
                // The button is enabled only if all three hold: the members fit the conference
                // limit, the live meeting is below the session limit, and the device is online.
                // For example, with a limit of 100, a room of 101 members is disabled.
                boolean enabled = thread.memberCount <= rtcManager.getMaxConferenceSize() && rtcManager.getNumberOfParticipantsInMeeting(thread.threadId) < rtcManager.getMaxSessionSize()
                        && NetworkUtils.isOnline(BaseApp.getContext());
                CallActionView actionView = (CallActionView) meetingMenu.getActionView();
                actionView.setOnClickListener(new MenuItemClickListener(this, meetingMenu));
                actionView.setToolTip((String) meetingMenu.getTitle());
                actionView.setEnabled(enabled);
                if (showShareIcon) {
                    actionView.setIcon(R.drawable.ic_xshare_medium);
                    actionView.setIconColor(R.color.rtc_accept_call_color);
                }
                boolean isMeetingRunning = rtcManager.meetingExistsForStreamId(thread.threadId);
                // If a meeting is running and the user has joined, the button is forced enabled
                // and shows the arrow rotation even when the limits failed. If a meeting is
                // running and the user has not joined, the button pulses.
                if (isMeetingRunning && rtcManager.isJoined(thread.threadId)) {
                    actionView.setEnabled(true);
                    actionView.showArrowRotationAnimation(true);
                } else if (isMeetingRunning) {
                    actionView.showPulseAnimation();
                }
            } else if (meetingMenu != null) {
                meetingMenu.setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_conversation, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the conversation layout and then links each child view to its listener. The
        // adapter, listeners and toolbar built here are what the callbacks below rely on.
        View view = inflater.inflate(R.layout.fragment_conversations, container, false);

        messagesRecyclerView = view.findViewById(R.id.conversations_messages);
        // The message list: newest at the bottom, older pages loaded when scrolled to the top,
        // rows tapped and swiped to reply.
        layoutManager = new WrapContentLinearLayoutManager(requireContext());
        // Stacking from the end keeps the rows anchored to the bottom, so a short conversation
        // sits next to the composer.
        layoutManager.setStackFromEnd(true);
        messagesRecyclerView.setLayoutManager(layoutManager);
        PodSettings podSettings = PodSettings.get();
        // The adapter is told whether the pod has bookmarks enabled.
        messageAdapter = new ConversationAdapter(requireContext(), podSettings.hasFeatureBookmarksEnabled(), false);
        messageAdapter.setOnItemClickListener(this);
        messagesRecyclerView.setAdapter(messageAdapter);
        infiniteScrollListener = new OnInfiniteReverseScrollListener(layoutManager, this);
        messagesRecyclerView.addOnScrollListener(infiniteScrollListener);
        // The presenter hears of the visible rows (read receipts, unread and new-message buttons)
        // after each layout and scroll, and of touches on the list.
        messagesRecyclerView.addOnScrollListener(new ConversationsFragmentScrollListener(this));
        messagesRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> reportVisibleMessageRange());
        messagesRecyclerView.addOnItemTouchListener(new ConversationsFragmentTouchListener(this));
        // Swipe-to-reply starts with the pod's replies flag, and enableConversationControls can
        // change its state later.
        swipeToReplyCallback = new SwipeToReplyCallback(requireContext(), this, podSettings.hasFeatureRepliesEnabled());
        new androidx.recyclerview.widget.ItemTouchHelper(swipeToReplyCallback).attachToRecyclerView(messagesRecyclerView);
        newMessagesButton = view.findViewById(R.id.conversation_new_message);
        unreadMessagesButton = view.findViewById(R.id.conversation_unread_message);

        attachmentUploadProgressContainer = view.findViewById(R.id.attachment_upload_progress_container);
        attachmentUploadProgressBar = view.findViewById(R.id.attachment_upload_progress_bar);
        // The cancel button passes upload cancellation to the listener, which holds this fragment.
        view.findViewById(R.id.cancel_btn).setOnClickListener(new CancelUploadClickListener(this));
        replyPreview = view.findViewById(R.id.conversation_reply_preview);
        replyPreview.setOnCloseListener(new FragmentActionClickListener(this));

        // requireArguments throws if the arguments are missing. The stream ID scopes the toolbar.
        String streamId = requireArguments().getString(ARG_STREAM_ID);
        conversationToolbar = view.findViewById(R.id.conversation_toolbar);
        conversationToolbar.setStreamId(streamId);
        GrowingAutoComplete autoComplete = view.findViewById(R.id.growing_auto_complete);
        // The autocomplete popup is anchored to the toolbar and bound to it, so suggestions appear
        // above the composer.
        autoComplete.setAnchor(conversationToolbar);
        conversationToolbar.setListener(this);
        conversationToolbar.bind(autoComplete);
        // The composer's text action mode is replaced with a callback that holds this fragment.
        conversationToolbar.getTextComposer().setTextActionModeCallback(new CopyPasteActionModeCallback(this));

        // The screen-sharing-only entitlement is fetched asynchronously, and its result goes to
        // ConversationsSetupAction. The subscription is registered through addSubscription.
        addSubscription(BaseApp.getCoreComponentFactory().getRTCManager().entitlementsIsScreenSharingOnlyAsync()
                .subscribe(new ConversationsSetupAction(this)));

        loadMoreProgressBar = view.findViewById(R.id.load_more_progress_bar);

        return view;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Undoes onCreateActionMode. It clears the selection in the presenter and the adapter,
        // then sets actionMode to null so the next selection starts a new mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            ((BaseActivity) getActivity()).setToolbarPadding(true);
        }
        getPresenter().finishMessageSelection();
        if (messageAdapter != null) {
            messageAdapter.clearSelection();
        }
        actionMode = null;
    }

    @Override
    public void onEmailClick(@NonNull String email) {
        getPresenter().onEmailClick(email);
    }

    @Override
    public void onEmojiClick(@NonNull String emoji) {
        // The emoji is passed to the toolbar as typed text.
        conversationToolbar.setTypedMessage(emoji);
    }

    @Override
    public void onEntityClick(@NonNull Entity entity) {
        getPresenter().onEntityClick(entity);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The presenter gets both the message and its adapter position.
        if (messageAdapter != null) {
            getPresenter().onMessageClick(messageAdapter.getMessage(position), position);
        }
    }

    @Override
    public void onLoadMore(int offset) {
        // Start the trace for local and remote scroll
        String podId = getDependenciesContainer().getRemoteDataManager().getEndpointPrefix();
        String symUserId = getDependenciesContainer().getDataServer().getUserId();
        StreamData streamData = getPresenter().getStream();
        String streamId = streamData != null ? streamData.stream.threadId : null;
        localScrollTrace = SymphonyTraceExecutionManager.startTraceScrollLocalMessages(podId, symUserId, streamId);
        remoteScrollTrace = SymphonyTraceExecutionManager.startTraceScrollRemoteMessages(podId, symUserId, streamId);
        // The presenter does the loading; the results come back through showMessages.
        getPresenter().loadMore();
    }

    @Override
    public void onLoadingFinished(boolean isEmpty) {
        super.onLoadingFinished(isEmpty);
        // Lets the infinite-scroll listener accept the next load-more request.
        if (infiniteScrollListener != null) {
            infiniteScrollListener.onLoadingFinished();
        }
    }

    @Override
    public boolean onMessageLongClick(int position) {
        if (messageAdapter == null) {
            return false;
        }
        // Returns false when there is no adapter; otherwise it returns the presenter's decision.
        return getPresenter().onMessageLongClick(messageAdapter.getMessage(position), position);
    }

    @Override
    public void onMessageSwipeRight(int position) {
        // A right swipe replies to the swiped message, the same as the reply menu item does.
        Message message = messageAdapter != null ? messageAdapter.getMessage(position) : null;
        if (message != null) {
            getPresenter().replyMessage(message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_details) {
            getPresenter().onShowConversationDetails();
            return true;
        } else if (itemId == R.id.menu_join_meeting) {
            // check if the user has granted you to draw over other apps permission
            if (!Settings.canDrawOverlays(getContext())) {
                // Builds the "package:<name>" URI that the overlay-permission settings page
                // expects.
                StringBuilder packageUri = new StringBuilder().append("package:").append(getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(packageUri.toString()));
                // launch the permission page
                IntentUtils.startActivityForResultSafely(this, intent, JOIN_MEETING_OVERLAY_REQUEST_CODE);
            } else {
                getPresenter().onJoinMeeting();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onOriginalMessageClick(@Nullable String messageId) {
        return getPresenter().onOriginalMessageClick(messageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recent emoji are saved, and the draft text is saved together with the reply, so the
        // presenter can restore both later through setTypedMessage.
        conversationToolbar.persistRecentEmoji();
        getPresenter().saveTypedMessage(conversationToolbar.getText().toString(), replyMessage);
    }

    @Override
    public void onPhoneClick(@NonNull String phone) {
        getPresenter().onPhoneClick(phone);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false when nothing is selected. Otherwise it sets the items to match the
        // selected message, and it is called again whenever the selection or the list changes.
        Message selectedMessage = messageAdapter != null ? messageAdapter.getSelectedItem() : null;
        if (selectedMessage == null) {
            return false;
        }

        boolean hasBookmarkAndForwardAndReplyActions = MessageUtil.hasBookmarkAndForwardAndReplyActions(selectedMessage);
        PodSettings podSettings = PodSettings.get();

        MenuItem bookmarkMenu = menu.findItem(R.id.menu_message_bookmark);
        // Title and icon switch between bookmark and unbookmark based on the message's current
        // state.
        bookmarkMenu.setTitle(selectedMessage.isBookmarked ? R.string.str_menu_unbookmark : R.string.str_menu_bookmark);
        bookmarkMenu.setIcon(selectedMessage.isBookmarked ? R.drawable.ic_unbookmark : R.drawable.ic_bookmark);
        // Bookmark needs both the message-level actions flag and the pod's bookmarks feature.
        bookmarkMenu.setVisible(hasBookmarkAndForwardAndReplyActions && podSettings.hasFeatureBookmarksEnabled());

        // Reply also needs the user to be able to send to this stream.
        menu.findItem(R.id.menu_message_reply)
                .setVisible(getPresenter().canSendMessageToStream()
                        && hasBookmarkAndForwardAndReplyActions
                        && podSettings.hasFeatureRepliesEnabled());
        // Forward is hidden for a message that carries a quote entity.
        menu.findItem(R.id.menu_message_forward).setVisible(hasBookmarkAndForwardAndReplyActions
                && !MessageUtil.hasQuote(selectedMessage.customEntities));
        return true;
    }

    @Override
    public void onPresentationMLClick(@NonNull String document) {
        startActivity(PresentationMLWebViewActivity.createIntent(requireContext(), document));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The emoji setting is read from the presenter on every resume.
        conversationToolbar.setEmojisEnabled(getPresenter().areEmojisEnabled());
    }

    @Override
    public void onRichDataClick(@NonNull RichMessageData richData) {
        Router.startRichDataActivity(getContext(), richData);
    }

    @Override
    public void onSelectedAttachments(@NonNull List<AttachmentFile> attachmentFiles, @Nullable Bundle additionalData) {
        // Collects the current draft so that it goes out together with the chosen files.
        String userInputText = conversationToolbar.getText().toString();
        String messageText = conversationToolbar.getTextForMessage().toString();
        List<Entity> entities = conversationToolbar.getMentions();

        String podId = getDependenciesContainer().getRemoteDataManager().getEndpointPrefix();
        String symUserId = getDependenciesContainer().getDataServer().getUserId();
        StreamData streamData = getPresenter().getStream();
        String streamId = streamData != null ? streamData.stream.threadId : null;
        boolean quoteMessage = replyMessage != null;

        // The send trace is marked as having attachments and as quoting when a reply is attached.
        // It is stored under a random key in the shared trace manager, and the key is passed to
        // the presenter.
        TraceExecution sendMessageTrace = SymphonyTraceExecutionManager.startTraceSendMessage(
                podId, symUserId, streamId, TraceExecutionUtils.getConversationType(streamData), true, quoteMessage);
        String traceKey = IdUtils.randomUUID();
        TraceExecutionManager.INSTANCE.put(traceKey, sendMessageTrace);

        getPresenter().sendMessage(traceKey, userInputText, messageText, entities, attachmentFiles, additionalData, replyMessage);
        // The composer and reply are cleared as soon as the send is handed off. The PIN-code
        // display flags are then reset.
        clearConversationToolbar();
        PinCodeDisplayHandler.getInstance().clearFlags();
    }

    @Override
    public void onSendClick(@NonNull String userInputText, @NonNull String message, @NonNull List<Entity> entities) {
        String podId = getDependenciesContainer().getRemoteDataManager().getEndpointPrefix();
        String symUserId = getDependenciesContainer().getDataServer().getUserId();
        StreamData streamData = getPresenter().getStream();
        String streamId = streamData != null ? streamData.stream.threadId : null;
        // Both trace flags come from the reply: hasAttachments is true only when the quoted
        // message has attachments, because a plain send carries no files of its own.
        boolean quoteMessage = replyMessage != null;
        boolean hasAttachments = replyMessage != null && CollectionUtils.isNotEmpty(replyMessage.attachments);

        TraceExecution sendMessageTrace = SymphonyTraceExecutionManager.startTraceSendMessage(
                podId, symUserId, streamId, TraceExecutionUtils.getConversationType(streamData), hasAttachments, quoteMessage);
        String traceKey = IdUtils.randomUUID();
        TraceExecutionManager.INSTANCE.put(traceKey, sendMessageTrace);

        // Attachments and additional data are null here; only onSelectedAttachments sends files.
        getPresenter().sendMessage(traceKey, userInputText, message, entities, null, null, replyMessage);
        clearConversationToolbar();
    }

    @Override
    public void onSendErrorClick(@NonNull Message message) {
        getPresenter().onSendErrorClick(message);
    }

    @Override
    public void onTextChanged() {
        // Typing closes the attachment options.
        onDismissAttachmentOptions();
    }

    @Override
    public void onUrlClick(@NonNull String url) {
        getPresenter().onURLClick(url);
    }

    @Override
    public void onUrlLongClick(@NonNull String url) {
        getPresenter().onURLLongClick(url);
    }

    @Override
    public void openApp(String appUrl) {
        BaseApp.getCoreComponentFactory().getUrlManager().openAppUrl(getActivity(), appUrl, null);
    }

    @Override
    public void openUrl(String url) {
        BaseApp.getCoreComponentFactory().getUrlManager().openWebUrl(getActivity(), url);
    }

    @Override
    public void removeMessageAtIndex(int index) {
        if (messageAdapter != null) {
            messageAdapter.removeItem(index);
        }
    }

    @Override
    public void scrollToIndex(int index, boolean animate) {
        // Animated scrolling uses smoothScrollToPosition; otherwise the list jumps to the index.
        if (animate) {
            messagesRecyclerView.smoothScrollToPosition(index);
        } else {
            messagesRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void selectMessageAtIndex(int index) {
        // Highlights the row. It starts the action bar if none is open, or refreshes the open
        // bar's items for the new selection.
        if (messageAdapter != null) {
            messageAdapter.selectItemAtPosition(index);
        }

        if (messageAdapter != null && actionMode == null) {
            actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(this);
        } else {
            onPrepareActionMode(actionMode, actionMode.getMenu());
        }
    }

    @Override
    public void setAttachmentUploadProgress(@Nullable Integer progress) {
        // A null progress hides the upload bar; any number shows it with that value.
        if (progress != null) {
            attachmentUploadProgressContainer.setVisibility(View.VISIBLE);
            attachmentUploadProgressBar.setProgress(progress);
        } else {
            attachmentUploadProgressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setConversationTitle(String title, ConversationThread.RoomType roomType, int memberCount) {
        // The subtitle is set only when memberCount > 0. For example, 3 members in a room gives
        // the plural string for 3 with the room-type label, while 0 leaves the subtitle as it was.
        // Tapping the title goes to TitleClickListener.
        Toolbar mTopToolbar = getActivity().findViewById(R.id.toolbar_actionbar);
        if (memberCount > 0) {
            String msgMembers = getResources().getQuantityString(R.plurals.str_conversation_info, memberCount,
                    memberCount, getRoomTypeTitle(roomType));
            mTopToolbar.setSubtitle(msgMembers);
        }
        mTopToolbar.setTitle(title);
        mTopToolbar.setOnClickListener(new TitleClickListener(this));
    }

    // Label for the room type, chosen by the enum constant's position
    private String getRoomTypeTitle(ConversationThread.RoomType roomType) {
        // Ordinals 1 to 4 each have a label. Ordinal 0 and any higher ordinal fall to the default
        // and give an empty string.
        switch (roomType.ordinal()) {
            case 1:
                return getString(R.string.room_type_internal_private);
            case 2:
                return getString(R.string.room_type_internal_public);
            case 3:
                return getString(R.string.room_type_external_private);
            case 4:
                return getString(R.string.room_type_external_public);
            default:
                return "";
        }
    }

    @Override
    public void setCrossPod(boolean isCrossPod) {
        // The host's cross-pod bar is only ever shown here; false does not hide it. The adapter
        // gets the flag in both cases.
        if (isCrossPod) {
            listener.showXPodBar();
        }

        if (null != messageAdapter) {
            messageAdapter.setCrossPod(isCrossPod);
        }
    }

    @Override
    public void setForwardedMessage(Message message, StreamData targetStream) {
        // The presenter builds the prefix from the message and the target stream, and the toolbar
        // shows the prefix with the forwarded message.
        conversationToolbar.setMessage(message, ConversationsPresenter.generateForwardMessagePrefix(message, targetStream));
    }

    @Override
    public void setNewMessagesButtonVisible(boolean isVisible) {
        // Showing the button hides the load-more bar and starts the reused bounce animation.
        // Hiding it clears the animation before the visibility changes.
        if (isVisible) {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (newMessagesAnimation == null) {
                newMessagesAnimation = AnimationUtil.bounceAnimation(2500, 0.1F);
            }
            newMessagesButton.startAnimation(newMessagesAnimation);
        } else {
            newMessagesButton.clearAnimation();
        }
        ViewUtils.setVisibility(newMessagesButton, isVisible);
    }

    @Override
    public void setNoNetworkBannerVisible(boolean isVisible) {
        // Rebuilding the options menu makes onCreateOptionsMenu check NetworkUtils.isOnline again
        // for the meeting button.
        invalidateOptionsMenu();
    }

    @Override
    public void setSpannableTypedMessage(@NonNull Spanned message) {
        conversationToolbar.setSpannableTypedMessage(message);
    }

    @Override
    public void setTypedMessage(@Nullable String message, @Nullable Message replyMessage) {
        conversationToolbar.setTypedMessage(message);
        // The restored reply is applied only if no reply is attached yet, so a reply the user has
        // already chosen stays. Either way, the text is replaced.
        if (this.replyMessage == null) {
            if (replyMessage != null) {
                showReplyToMessage(replyMessage);
            } else {
                clearReplyMessage();
            }
        }
    }

    @Override
    public void setUnreadMessagesButtonVisible(boolean isVisible) {
        // Mirrors setNewMessagesButtonVisible for the unread-messages button.
        if (isVisible) {
            loadMoreProgressBar.setVisibility(View.GONE);
            if (unreadMessagesAnimation == null) {
                unreadMessagesAnimation = AnimationUtil.bounceAnimation(2500, 0.1F);
            }
            unreadMessagesButton.startAnimation(unreadMessagesAnimation);
        } else {
            unreadMessagesButton.clearAnimation();
        }
        ViewUtils.setVisibility(unreadMessagesButton, isVisible);
    }

    @Override
    public void showAttachment(@NonNull Attachment attachment) {
        AttachmentsManager.openAttachment(getActivity(), attachment);
    }

    @Override
    public void showAttachmentLimitExceededError(List<String> fileList) {
        // The plural is chosen by the number of files, and the file names are joined into one
        // localised list.
        DialogUtil.showAlertDialog(this, "DIALOG_UPLOAD_LIMIT",
                null, getResources().getQuantityString(R.plurals.attachment_is_bigger_than_12mb,
                        fileList.size(), Utils.getLocalisedStringFromList(getContext(), fileList)));
    }

    @Override
    public void showAttachmentUploadError(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
        int resId = R.string.str_attachment_upload_failed;
        // Only the FileType error gets its own text; a null or any other type uses the general
        // failure text.
        if (errorType == AttachmentUploadObserver.AttachmentErrorType.FileType) {
            resId = R.string.str_attachment_upload_failed_type;
        }

        Snackbar.make(getView(), resId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showConversationDetails(StreamData streamData, ConversationDetailsActivity.DetailType openTo) {
        // Opens the details screen for the thread's ID and type, at the section given by openTo.
        ConversationThread thread = streamData.stream;
        Router.startConversationDetailsActivity(getContext(), thread.threadId, thread.type, openTo);
    }

    @Override
    public void showCopyUrlNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_copy_url_not_allow);
    }

    @Override
    public void showDlpBadRequest(Message message) {
        // The delivery payload is parsed as JSON. Its "message" field becomes the title of the
        // resend dialog for the message's cmid.
        @SuppressWarnings("unchecked")
        Map<String, Object> json = JsonConverter.convertJsonToMap(message.messageDeliveryResponsePayload);
        String messageText = new MapParser(json).getStringValue("message");
        showResendOptions(messageText, message.cmid);
    }

    @Override
    public void showEFError(Message message) {
        // Builds the EF response from the delivery payload and gets its action items. It shows
        // them with a listener that holds the same items, so the choices can be matched back to
        // them.
        EFResponse response = BaseEFInteractionHandler.createEFResponse(message.messageDeliveryResponsePayload);
        BaseEFInteractionHandler.EFActionItem[] items = efInteractionHandler.getEFActionItems(response, message);
        efInteractionHandler.showEFMessageDetails(this, message, response, items,
                new EfActionDialogListener(this, items, message, response));
    }

    @Override
    public void showEmojiBanViolationDialog() {
        DialogUtil.showEmojiBanViolationDialog(requireContext());
    }

    @Override
    public void showFailedMessageDeleteOptions(String messageId) {
        // Offers only a delete item; the click is handled in onClick under
        // "DIALOG_MESSAGE_DELETE".
        DialogUtil.showAlertDialogWithItems(this, "DIALOG_MESSAGE_DELETE",
                new String[]{getContext().getString(R.string.str_message_delete)},
                new ParcelUtils.Persistent(messageId));
    }

    @Override
    public void showFailedMessageNoAttachmentsOptions(String messageId) {
        // With this tag, onClick resends without attachments on positive and deletes on negative.
        DialogUtil.showAlertDialog(this,
                "DIALOG_MESSAGE_RESEND_NO_ATTACHMENTS",
                R.string.str_message_not_sent,
                R.string.str_message_resend_no_attachment,
                R.string.str_message_delete,
                true,
                new ParcelUtils.Persistent(messageId));
    }

    @Override
    public void showFailedMessageOptions(String messageId) {
        // Uses the resend dialog with the "not sent" title.
        CharSequence title = getText(R.string.str_message_not_sent);
        showResendOptions(title, messageId);
    }

    @Override
    public void showForwardNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_forward_not_allow);
    }

    @Override
    public void showIBWarning() {
        DialogUtil.showAlertDialog(this, null, R.string.str_ib_alert_title, R.string.str_ib_warning);
    }

    public void showLoading() {
        showLoadingMoreProgress();
    }

    @Override
    public void showLoadingMoreProgress(boolean isEnabled) {
        // Switches between the delayed fade-in and the immediate fade-out.
        if (isEnabled) {
            showLoadingMoreProgress();
        } else {
            hideLoadingMoreProgress();
        }
    }

    @Override
    public void showMeetingDeepLinkNotAllowed() {
        DialogUtil.showMeetingAccessDeepLinkNotAllowedDialog(requireContext());

    }

    @Override
    public void showMeetingDeepLinkStartJoin() {
        // Requires a loaded stream. Team threads get the room dialog and other threads the IM
        // dialog, and both say whether a meeting already exists. Confirming joins the meeting for
        // this thread, and cancelling does nothing.
        StreamData streamData = getPresenter().getStream();
        if (streamData.stream.type.equals(ConversationThread.ThreadType.ConversationThreadTeam)) {
            DialogUtil.showMeetingAccessDeepLinkStartJoinDialogRoom(requireContext(),
                    streamData.getTitle(),
                    BaseApp.getCoreComponentFactory()
                            .getRTCManager()
                            .meetingExistsForStreamId(streamData.stream.threadId),
                    new DialogUtil.Listener() {
                        @Override
                        public void didConfirm() {
                            joinMeeting(streamData.stream.threadId);
                        }

                        @Override
                        public void didCancel() {
                            // nothing to do
                        }
                    });
        } else {
            DialogUtil.showMeetingAccessDeepLinkStartJoinDialogIM(requireContext(),
                    streamData.getTitle(),
                    BaseApp.getCoreComponentFactory()
                            .getRTCManager()
                            .meetingExistsForStreamId(streamData.stream.threadId),
                    new DialogUtil.Listener() {
                        @Override
                        public void didConfirm() {
                            joinMeeting(streamData.stream.threadId);
                        }

                        @Override
                        public void didCancel() {
                            // nothing to do
                        }
                    });
        }

    }

    @Override
    public void showMessageCopied() {
        ToastUtils.showDefaultToast(getContext(), R.string.str_message_copied);
    }

    @Override
    public void showMessageStatus(Message message) {
        // Opens the message status screen for the message, with this fragment and null as the
        // other arguments.
        Router.startMessageStatusActivity(this, null, message);
    }

    @Override
    public void showMessages(@NonNull List<MessageDetail> messages, boolean fromRemote) {
        // Resets the infinite-scroll listener first, so the next scroll to the top can load again.
        if (infiniteScrollListener != null) {
            infiniteScrollListener.onLoadingFinished();
        }
        if (messageAdapter != null) {
            // Replaces the adapter contents with the full list given.
            messageAdapter.setItems(messages);
        }
        if (CollectionUtils.isNotEmpty(messages)) {
            //update the quick action bar to allow them or not in the room depending on who wrote the latest message
            Message latestMessage = messages.get(messages.size() - 1).getMessage();
            // Quick actions are allowed only when the newest message was written by someone other
            // than the current user.
            boolean isNotSent = StringUtils.contentNotEquals(latestMessage.userId, DataServer.instance().getUserId());
            conversationToolbar.allowQuickActions(isNotSent);
        }
        // An open action bar is refreshed, because the selected message's state may have changed
        // in the new list.
        if (actionMode != null) {
            onPrepareActionMode(actionMode, actionMode.getMenu());
        }

        // Stop the local and remote messages scroll traces
        TraceExecution executionStart = requireArguments().getParcelable(ARG_TRACE_EXECUTION);
        // The launch trace is stopped on the first delivery and then removed from the arguments,
        // so later deliveries do not stop it again.
        if (executionStart != null) {
            executionStart.stop();
            requireArguments().remove(ARG_TRACE_EXECUTION);
        }
        if (!fromRemote && localScrollTrace != null) {
            localScrollTrace.stop();
            localScrollTrace = null;
        }
        if (fromRemote && remoteScrollTrace != null) {
            remoteScrollTrace.stop();
            remoteScrollTrace = null;
        }
    }

    @Override
    public void showOpenUrlAndAttachmentNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_open_url_and_attachment_not_allow);
    }

    @Override
    public void showProfanityErrorDialog(Spanned expressionText) {
        DialogUtil.showProfanityAlert(this, expressionText);
    }

    @Override
    public void showProfanityErrorInConversationToolbar(@NonNull Spanned expressionText, @NonNull String offendingWord, int violations, @Nullable Message replyMessage) {
        // Puts the reply state back to what was being sent, shows the text with the offending
        // expression, and then shows the violation view with the word and the count.
        if (replyMessage != null) {
            showReplyToMessage(replyMessage);
        } else {
            clearReplyMessage();
        }
        setSpannableTypedMessage(expressionText);
        conversationToolbar.showProfanityViolationView(offendingWord, violations);
    }

    @Override
    public void showReplyToMessage(@NonNull Message message) {
        // The preview content is updated on every call but shown only if no reply was attached
        // before. The attachment option stays hidden until clearReplyMessage.
        replyPreview.setMessage(message);
        if (replyMessage == null) {
            replyPreview.show();
        }
        replyMessage = message;
        hideAttachmentMenuOption();
    }

    @Override
    public void showUserProfile(String symUserId) {
        Router.startProfileActivity(getActivity(), symUserId, false);
    }

    @Override
    public void showXPodWarning() {
        // The tag has no case in onClick, so the dialog's buttons only dismiss it.
        DialogUtil.showAlertDialog(this, "DIALOG_XPOD_WARNING", R.string.str_room_xpod_warning);
    }

    @Override
    public void hangupCall(String streamId) {
        // Do nothing
    }

    @Override
    public void showIncomingCall(String streamId, String remoteUserName) {
        // Do nothing
    }

    /**
     * Waits 3000 ms, then at the start makes the bar visible from alpha 0 and fades it in over
     * 1000 ms.
     */
    public void showLoadingMoreProgress() {
        loadMoreProgressBar.clearAnimation();
        loadMoreProgressBar.animate()
                .setStartDelay(3000)
                .setDuration(1000)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        loadMoreProgressBar.setAlpha(0);
                        loadMoreProgressBar.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Implemented by the host activity, as enforced in onAttach.
     */
    public interface IConversationsFragmentListener {
        void showXPodBar();
    }

    /**
     * Holds the launch arguments that createPresenterFactory checked, and builds a new
     * ConversationsPresenter from them in createPresenter.
     */
    public static class PresenterFactory implements IPresenterFactory<ConversationsPresenter> {
        @NonNull
        public final String streamId;
        @Nullable
        public final String messageId;
        @Nullable
        public final String streamTitle;
        @Nullable
        public final Message forwardedMessage;
        @Nullable
        public final StreamData forwardingStream;

        public PresenterFactory(@NonNull String streamId,
                                @Nullable String messageId,
                                @Nullable String streamTitle,
                                @Nullable Message forwardedMessage,
                                @Nullable StreamData forwardingStream) {
            this.streamId = streamId;
            this.messageId = messageId;
            this.streamTitle = streamTitle;
            this.forwardedMessage = forwardedMessage;
            this.forwardingStream = forwardingStream;
        }

        @Override
        public ConversationsPresenter createPresenter() {
            return new ConversationsPresenter(streamId, messageId, streamTitle, forwardedMessage, forwardingStream);
        }
    }
}
