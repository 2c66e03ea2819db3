/*
 * Declares the conversation screen's view contract, plus a Proxy that implements it by passing
 * each call here to the inherited invoke. Calls with arguments are wrapped in dedicated action
 * objects from app.conversations.actions. Calls without arguments are passed as IConversationsView
 * method references instead. The interface extends IBaseAttachmentOptionsView, so its
 * attachment-option methods are not re-declared or handled in this Proxy.
 */
package com.torrotra.android.conversations;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.actions.AllowQuickActionsCall;
import app.conversations.actions.ConversationControlsCall;
import app.conversations.actions.ConversationTitleCall;
import app.conversations.actions.CopyUrlCall;
import app.conversations.actions.HangupCall;
import app.conversations.actions.JoinMeetingCall;
import app.conversations.actions.MentionContactCall;
import app.conversations.actions.MessageStatusCall;
import app.conversations.actions.OpenAppCall;
import app.conversations.actions.OpenUrlCall;
import app.conversations.actions.RemoveMessageAtIndex;
import app.conversations.actions.ScrollToIndexCall;
import app.conversations.actions.SelectMessageAtIndexMethod;
import app.conversations.actions.SetCrossPod;
import app.conversations.actions.SetForwardedMessage;
import app.conversations.actions.SetNewMessagesButtonCall;
import app.conversations.actions.SetNoNetworkBannerVisible;
import app.conversations.actions.ShowAttachment;
import app.conversations.actions.ShowAttachmentLimitErrorCall;
import app.conversations.actions.ShowAttachmentUploadError;
import app.conversations.actions.ShowConversationDetailsCall;
import app.conversations.actions.ShowDlpBadRequestCall;
import app.conversations.actions.ShowEFError;
import app.conversations.actions.ShowFailedDeleteOptionsCall;
import app.conversations.actions.ShowFailedMessageOptions;
import app.conversations.actions.ShowFailedNoAttachmentsOptions;
import app.conversations.actions.ShowIncomingCallCall;
import app.conversations.actions.ShowLoadingMoreProgressCall;
import app.conversations.actions.ShowMessagesCall;
import app.conversations.actions.ShowProfanityErrorDialog;
import app.conversations.actions.ShowProfanityToolbarError;
import app.conversations.actions.ShowReplyToMessage;
import app.conversations.actions.ShowUserProfile;
import app.conversations.actions.SpannableMessageCall;
import app.conversations.actions.TypedMessageCall;
import app.conversations.actions.UnreadButtonVisibilityMethod;
import app.conversations.actions.UploadProgressCall;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.IBaseAttachmentOptionsView;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.List;

/**
 * isAtBottom is the only method here that returns a value; every other method is a void command.
 */
public interface IConversationsView extends IBaseAttachmentOptionsView {
  void setConversationTitle(String title, ConversationThread.RoomType roomType, int totalMembers);
  void clearConversationToolbar();
  void closeConversation();
  void showIncomingCall(String streamId, String initiatorId);
  void hangupCall(String threadId);
  void showUserProfile(String userId);
  void showConversationDetails(StreamData streamData, ConversationDetailsActivity.DetailType tab);
  void setForwardedMessage(final Message message, final StreamData streamData);
  void forwardMessage();
  /**
   * Either argument may be null; the proxy passes both unchanged into one TypedMessageCall.
   */
  void setTypedMessage(@Nullable String text, @Nullable Message message);
  void setSpannableTypedMessage(@NonNull Spanned spanned);
  /**
   * The two flags are independent; the proxy keeps them together in one ConversationControlsCall.
   */
  void enableConversationControls(boolean enabled, boolean hideActionButtons);
  void showAttachmentLimitExceededError(List<String> filenames);
  void showEmojiBanViolationDialog();
  void showAttachment(@NonNull Attachment attachment);
  void invalidateOptionsMenu();
  void scrollToIndex(final int pos, boolean smoothScroll);
  void setUnreadMessagesButtonVisible(boolean visible);
  void showLoadingMoreProgress(boolean show);
  /**
   * The list must not be null; it travels with the smooth-scroll flag in a single
   * ShowMessagesCall.
   */
  void showMessages(@NonNull List<MessageDetail> messages, boolean smoothScroll);
  void selectMessageAtIndex(int index);
  void removeMessageAtIndex(int index);
  void setNewMessagesButtonVisible(boolean visible);
  void setNoNetworkBannerVisible(boolean visible);
  void showMessageStatus(Message message);
  void showDlpBadRequest(Message message);
  /**
   * A null errorType is allowed and is forwarded as is.
   */
  void showAttachmentUploadError(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType);
  /**
   * The boxed Integer lets null be passed as well as a progress number.
   */
  void setAttachmentUploadProgress(@Nullable Integer progress);
  void openUrl(String url);
  void openApp(String url);
  void mentionContact(Contact contact);
  void showMessageCopied();
  void copyUrlToClipboard(String url);
  void showCopyUrlNotAllowed();
  void allowQuickActions(boolean canQuickAction);
  void showOpenUrlAndAttachmentNotAllowed();
  void setCrossPod(boolean isXPod);
  void showXPodWarning();
  void showIBWarning();
  void joinMeeting(String url);
  void showForwardNotAllowed();
  void showMeetingDeepLinkStartJoin();
  void showMeetingDeepLinkNotAllowed();
  void showEFError(Message message);
  /**
   * These three failed-message methods take only the message id, not the Message itself.
   */
  void showFailedMessageNoAttachmentsOptions(String messageId);
  void showFailedMessageDeleteOptions(String messageId);
  void showFailedMessageOptions(String messageId);
  void hideMessageOptionsMenu();
  /**
   * The dialog variant takes only the word; the toolbar variant below also carries the message id,
   * an int and an optional Message.
   */
  void showProfanityErrorDialog(Spanned profanityWord);
  void showProfanityErrorInConversationToolbar(@NonNull Spanned profanityWord,
      @NonNull String messageId, int length, @Nullable Message message);
  void hideProfanityErrorInConversationToolbar();
  boolean isAtBottom();
  void showReplyToMessage(@NonNull Message message);

  /**
   * Typed on IConversationsView, which lets this view's own method references such as
   * IConversationsView::closeConversation be handed to invoke.
   */
  final class Proxy extends IBaseAttachmentOptionsView.Proxy<IConversationsView>
      implements IConversationsView {

    @Override
    public void setConversationTitle(String enumeration, ConversationThread.RoomType object, int orientation) {
      invoke(new ConversationTitleCall(enumeration, object, orientation));
    }

    @Override
    public void clearConversationToolbar() {
      // Nothing needs capturing, so a method reference is enough; every parameterless command
      // below follows the same pattern.
      invoke(IConversationsView::clearConversationToolbar);
    }

    @Override
    public void closeConversation() {
      invoke(IConversationsView::closeConversation);
    }

    @Override
    public void showIncomingCall(String streamId, String initiatorId) {
      // The arguments are captured in an action object so they travel with the call; every method
      // below that takes parameters follows this pattern.
      invoke(new ShowIncomingCallCall(streamId, initiatorId));
    }

    @Override
    public void hangupCall(String threadId) {
      invoke(new HangupCall(threadId));
    }

    @Override
    public void showUserProfile(String userId) {
      invoke(new ShowUserProfile(userId));
    }

    @Override
    public void showConversationDetails(StreamData streamData, ConversationDetailsActivity.DetailType tab) {
      invoke(new ShowConversationDetailsCall(streamData, tab));
    }

    @Override
    public void setForwardedMessage(Message message, StreamData streamData) {
      invoke(new SetForwardedMessage(message, streamData));
    }

    @Override
    public void forwardMessage() {
      invoke(IConversationsView::forwardMessage);
    }

    @Override
    public void setTypedMessage(@Nullable String text, @Nullable Message message) {
      invoke(new TypedMessageCall(text, message));
    }

    @Override
    public void setSpannableTypedMessage(@NonNull Spanned spanned) {
      invoke(new SpannableMessageCall(spanned));
    }

    @Override
    public void enableConversationControls(boolean enabled, boolean hideActionButtons) {
      invoke(new ConversationControlsCall(enabled, hideActionButtons));
    }

    @Override
    public void showAttachmentLimitExceededError(List<String> filenames) {
      invoke(new ShowAttachmentLimitErrorCall(filenames));
    }

    @Override
    public void showEmojiBanViolationDialog() {
      invoke(IConversationsView::showEmojiBanViolationDialog);
    }

    @Override
    public void showAttachment(@NonNull Attachment attachment) {
      invoke(new ShowAttachment(attachment));
    }

    @Override
    public void invalidateOptionsMenu() {
      invoke(IConversationsView::invalidateOptionsMenu);
    }

    @Override
    public void scrollToIndex(int pos, boolean smoothScroll) {
      // The position and the smooth-scroll choice go into one ScrollToIndexCall, so one invocation
      // carries both.
      invoke(new ScrollToIndexCall(pos, smoothScroll));
    }

    @Override
    public void setUnreadMessagesButtonVisible(boolean visible) {
      invoke(new UnreadButtonVisibilityMethod(visible));
    }

    @Override
    public void showLoadingMoreProgress(boolean show) {
      invoke(new ShowLoadingMoreProgressCall(show));
    }

    @Override
    public void showMessages(@NonNull List<MessageDetail> messages, boolean smoothScroll) {
      // The same smooth-scroll flag as in scrollToIndex, here paired with the message list in
      // ShowMessagesCall.
      invoke(new ShowMessagesCall(messages, smoothScroll));
    }

    @Override
    public void selectMessageAtIndex(int index) {
      invoke(new SelectMessageAtIndexMethod(index));
    }

    @Override
    public void removeMessageAtIndex(int index) {
      invoke(new RemoveMessageAtIndex(index));
    }

    @Override
    public void setNewMessagesButtonVisible(boolean visible) {
      invoke(new SetNewMessagesButtonCall(visible));
    }

    @Override
    public void setNoNetworkBannerVisible(boolean visible) {
      invoke(new SetNoNetworkBannerVisible(visible));
    }

    @Override
    public void showMessageStatus(Message message) {
      invoke(new MessageStatusCall(message));
    }

    @Override
    public void showDlpBadRequest(Message message) {
      invoke(new ShowDlpBadRequestCall(message));
    }

    @Override
    public void showAttachmentUploadError(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
      // Null reaches ShowAttachmentUploadError unchanged; the proxy does not replace it with a
      // default.
      invoke(new ShowAttachmentUploadError(errorType));
    }

    @Override
    public void setAttachmentUploadProgress(@Nullable Integer progress) {
      // Null progress is passed through to UploadProgressCall as is.
      invoke(new UploadProgressCall(progress));
    }

    @Override
    public void openUrl(String url) {
      invoke(new OpenUrlCall(url));
    }

    @Override
    public void openApp(String url) {
      invoke(new OpenAppCall(url));
    }

    @Override
    public void mentionContact(Contact penmanship) {
      // The Contact arrives as penmanship and goes straight into MentionContactCall.
      invoke(new MentionContactCall(penmanship));
    }

    @Override
    public void showMessageCopied() {
      invoke(IConversationsView::showMessageCopied);
    }

    @Override
    public void copyUrlToClipboard(String url) {
      invoke(new CopyUrlCall(url));
    }

    @Override
    public void showCopyUrlNotAllowed() {
      invoke(IConversationsView::showCopyUrlNotAllowed);
    }

    @Override
    public void allowQuickActions(boolean canQuickAction) {
      invoke(new AllowQuickActionsCall(canQuickAction));
    }

    @Override
    public void showOpenUrlAndAttachmentNotAllowed() {
      invoke(IConversationsView::showOpenUrlAndAttachmentNotAllowed);
    }

    @Override
    public void setCrossPod(boolean isXpod) {
      // isXpod here and isXPod in the interface are the same flag under different spellings.
      invoke(new SetCrossPod(isXpod));
    }

    @Override
    public void showXPodWarning() {
      invoke(IConversationsView::showXPodWarning);
    }

    @Override
    public void showIBWarning() {
      invoke(IConversationsView::showIBWarning);
    }

    @Override
    public void joinMeeting(String url) {
      invoke(new JoinMeetingCall(url));
    }

    @Override
    public void showForwardNotAllowed() {
      invoke(IConversationsView::showForwardNotAllowed);
    }

    @Override
    public void showMeetingDeepLinkStartJoin() {
      invoke(IConversationsView::showMeetingDeepLinkStartJoin);
    }

    @Override
    public void showMeetingDeepLinkNotAllowed() {
      invoke(IConversationsView::showMeetingDeepLinkNotAllowed);
    }

    @Override
    public void showEFError(Message message) {
      invoke(new ShowEFError(message));
    }

    @Override
    public void showFailedMessageNoAttachmentsOptions(String messageId) {
      invoke(new ShowFailedNoAttachmentsOptions(messageId));
    }

    @Override
    public void showFailedMessageDeleteOptions(String messageId) {
      invoke(new ShowFailedDeleteOptionsCall(messageId));
    }

    @Override
    public void showFailedMessageOptions(String messageId) {
      invoke(new ShowFailedMessageOptions(messageId));
    }

    @Override
    public void hideMessageOptionsMenu() {
      invoke(IConversationsView::hideMessageOptionsMenu);
    }

    @Override
    public void showProfanityErrorDialog(Spanned profanityWord) {
      invoke(new ShowProfanityErrorDialog(profanityWord));
    }

    @Override
    public void showProfanityErrorInConversationToolbar(@NonNull Spanned profanityWord,
        @NonNull String messageId, int index, @Nullable Message message) {
      // The interface names the int length and this method names it index; either way it is the
      // third value passed to ShowProfanityToolbarError.
      invoke(new ShowProfanityToolbarError(profanityWord, messageId, index, message));
    }

    @Override
    public void hideProfanityErrorInConversationToolbar() {
      invoke(IConversationsView::hideProfanityErrorInConversationToolbar);
    }

    @Override
    public boolean isAtBottom() {
      // Unlike the void commands, this returns invoke's boolean result, with false handed to
      // invoke alongside the method reference.
      return invoke(IConversationsView::isAtBottom, false);
    }

    @Override
    public void showReplyToMessage(@NonNull Message message) {
      invoke(new ShowReplyToMessage(message));
    }

    @NonNull
    @Override
    public IConversationsView returnThis() {
      return this;
    }
  }
}
