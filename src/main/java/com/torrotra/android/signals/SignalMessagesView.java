/*
 * Declares the callbacks of the signal messages screen, from loading channel messages through
 * sharing and liking posts to opening a conversation or a post. The nested Proxy implements each
 * callback by passing a single action to invoke of its IBaseView proxy base. A Proxy can therefore
 * stand wherever a SignalMessagesView is expected.
 */
package com.torrotra.android.signals;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.signals.actions.ChannelMessagesLoadedInvoker;
import app.signals.actions.EFViolationInvoker;
import app.signals.actions.EntitlementFailedInvoker;
import app.signals.actions.LikePostAckedInvoker;
import app.signals.actions.ProfanityFailedInvoker;
import app.signals.actions.SharePostAckedInvoker;
import app.signals.actions.SharePostConfirmationInvoker;
import app.signals.actions.ShowConversationInvoker;
import app.signals.actions.ShowPostInvoker;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.DialogUtil;

import java.util.List;

public interface SignalMessagesView extends IBaseView {

  void onChannelMessagesLoaded(@NonNull List<Message> messages, boolean shouldLoadMore);

  void onChannelMessagesLoadFailed();

  void sharePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener);

  void sharePostFailedEntitlementCheck(@NonNull Message message);

  void sharePostFailedProfanityCheck(@NonNull Spanned profaneCharacters);

  void sharePostFailedEmojiBanCheck();

  void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String efMessageJson);

  void sharePostAcked(@NonNull MessageDetail detail);

  void likePostAcked(@NonNull MessageDetail detail);

  void showOpeningConversationDialog();

  void hideOpeningConversationDialog();

  void showOpeningConversationError();

  void showConversation(@NonNull String threadId, @Nullable String messageId);

  void showPost(String messageId);

  /**
   * Calls without arguments go to invoke as method references; calls with arguments wrap them in
   * an invoker object.
   */
  final class Proxy extends IBaseView.Proxy<SignalMessagesView> implements SignalMessagesView {

    @Override
    public void onChannelMessagesLoaded(@NonNull List<Message> messages, boolean shouldLoadMore) {
      // Both arguments travel in one invoker, so the view receives them as one call.
      invoke(new ChannelMessagesLoadedInvoker(messages, shouldLoadMore));
    }

    @Override
    public void onChannelMessagesLoadFailed() {
      // A method reference is enough here because the call carries no data.
      invoke(SignalMessagesView::onChannelMessagesLoadFailed);
    }

    @Override
    public void sharePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener) {
      // The invoker holds the caller's dialog listener together with the message.
      invoke(new SharePostConfirmationInvoker(message, listener));
    }

    @Override
    public void sharePostFailedEntitlementCheck(@NonNull Message message) {
      invoke(new EntitlementFailedInvoker(message));
    }

    @Override
    public void sharePostFailedProfanityCheck(@NonNull Spanned profaneCharacters) {
      // Passed as a Spanned, the text keeps any spans set on it when handed to the invoker.
      invoke(new ProfanityFailedInvoker(profaneCharacters));
    }

    @Override
    public void sharePostFailedEmojiBanCheck() {
      invoke(SignalMessagesView::sharePostFailedEmojiBanCheck);
    }

    @Override
    public void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String efMessageJson) {
      // The JSON may be null and is passed to the invoker as is.
      invoke(new EFViolationInvoker(messageDetail, efMessageJson));
    }

    @Override
    public void sharePostAcked(@NonNull MessageDetail detail) {
      invoke(new SharePostAckedInvoker(detail));
    }

    @Override
    public void likePostAcked(@NonNull MessageDetail detail) {
      invoke(new LikePostAckedInvoker(detail));
    }

    @Override
    public void showOpeningConversationDialog() {
      // Showing and hiding the opening-conversation dialog are separate calls, each passed on with
      // no data.
      invoke(SignalMessagesView::showOpeningConversationDialog);
    }

    @Override
    public void hideOpeningConversationDialog() {
      invoke(SignalMessagesView::hideOpeningConversationDialog);
    }

    @Override
    public void showOpeningConversationError() {
      invoke(SignalMessagesView::showOpeningConversationError);
    }

    @Override
    public void showConversation(@NonNull String threadId, @Nullable String messageId) {
      // The message id may be null, while the thread id is required.
      invoke(new ShowConversationInvoker(threadId, messageId));
    }

    @Override
    public void showPost(String messageId) {
      invoke(new ShowPostInvoker(messageId));
    }

    @NonNull
    @Override
    public SignalMessagesView returnThis() {
      // Returns the proxy itself, typed as the view interface.
      return this;
    }
  }
}
