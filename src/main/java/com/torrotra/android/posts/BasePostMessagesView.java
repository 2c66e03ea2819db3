package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.BasePostLikeAcked;
import app.posts.BasePostShareConfirmation;
import app.posts.BasePostShareEntitlementFailed;
import app.posts.BasePostShowPost;
import app.posts.ChannelMessagesLoadedCall;
import app.posts.PostEFViolationCall;
import app.posts.SharePostAckedCall;
import app.posts.ShareProfanityFailedCall;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.DialogUtil;

import java.util.List;

/**
 * View to display posts. Triggered by an existing {@link BasePostMessagesPresenter}.
 */
public interface BasePostMessagesView extends IBaseView {

  /**
   * A like was detected from the presenter
   *
   * @param messageDetail that was liked
   */
  void likePostAcked(@NonNull MessageDetail messageDetail);

  /**
   * The loading of messages was triggered, and it failed.
   */
  void onChannelMessagesLoadFailed();

  /**
   * Channel messages were loaded.
   *
   * @param messages Messages received.
   * @param isFirstPage true if it's the first loading, false otherwise.
   */
  void onChannelMessagesLoaded(@NonNull List<Message> messages, boolean isFirstPage);

  /**
   * A share was detected from the presenter
   *
   * @param messageDetail that was shared
   */
  void sharePostAcked(@NonNull MessageDetail messageDetail);

  /**
   * A post we want to share needs a confirmation, so a confirmation is shown.
   *
   * @param message Post message.
   * @param listener Listener that will be notified when there is a response.
   */
  void sharePostAskForConfirmation(Message message, DialogUtil.Listener listener);

  /**
   * A post we want to share has failed emoji ban check, so a dialog is shown.
   */
  void sharePostFailedEmojiBanCheck();

  /**
   * A post we want to share has failed entitlement check, so a dialog is shown.
   *
   * @param message Post message.
   */
  void sharePostFailedEntitlementCheck(Message message);

  /**
   * A post we want to share has failed profanity check, so a dialog is shown.
   *
   * @param preview Preview of the message.
   */
  void sharePostFailedProfanityCheck(Spanned preview);

  /**
   * The user is not allowed to read posts.
   */
  void showCannotReadPosts();

  /**
   * An EF Violation was detected.
   *
   * @param messageDetail with post messages.
   * @param response with EFViolation information.
   */
  void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String response);

  /**
   * Start the UI to view a post from its messageId.
   *
   * @param messageId to view.
   */
  void showPost(@NonNull String messageId);

  /**
   * Presenters are built with this proxy in place of a real view. Each method hands invoke a
   * method reference when there are no arguments, or a call object that captures them. The class
   * is final and implements the interface, so every new view method needs a matching override
   * here.
   */
  final class Proxy extends IBaseView.Proxy<BasePostMessagesView> implements BasePostMessagesView {

    @Override
    public void likePostAcked(@NonNull MessageDetail messageDetail) {
      invoke(new BasePostLikeAcked(messageDetail));
    }

    @Override
    public void onChannelMessagesLoadFailed() {
      invoke(BasePostMessagesView::onChannelMessagesLoadFailed);
    }

    @Override
    public void onChannelMessagesLoaded(@NonNull List<Message> messages, boolean isFirstPage) {
      invoke(new ChannelMessagesLoadedCall(messages, isFirstPage));
    }

    @Override
    public void sharePostAcked(@NonNull MessageDetail messageDetail) {
      invoke(new SharePostAckedCall(messageDetail));
    }

    @Override
    public void sharePostAskForConfirmation(Message message, DialogUtil.Listener listener) {
      invoke(new BasePostShareConfirmation(message, listener));
    }

    @Override
    public void sharePostFailedEmojiBanCheck() {
      invoke(BasePostMessagesView::sharePostFailedEmojiBanCheck);
    }

    @Override
    public void sharePostFailedEntitlementCheck(Message message) {
      invoke(new BasePostShareEntitlementFailed(message));
    }

    @Override
    public void sharePostFailedProfanityCheck(Spanned preview) {
      invoke(new ShareProfanityFailedCall(preview));
    }

    @Override
    public void showCannotReadPosts() {
      invoke(BasePostMessagesView::showCannotReadPosts);
    }

    @Override
    public void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String response) {
      invoke(new PostEFViolationCall(messageDetail, response));
    }

    @Override
    public void showPost(@NonNull String messageId) {
      invoke(new BasePostShowPost(messageId));
    }

    @NonNull
    @Override
    public BasePostMessagesView returnThis() {
      // Returns the proxy itself, typed as the view interface.
      return this;
    }
  }
}
