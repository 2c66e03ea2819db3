/*
 * Abstract presenter for a channel's posts. It connects a BaseChannelMessagesManager, obtained
 * from the subclass for a channel id, and a PostInteractionManager for likes and shares to a
 * BasePostMessagesView. It listens to the messages manager from construction onwards, and to the
 * interaction manager between takeView and dropView. Loaded pages and the initial permission check
 * both zip the feature entitlements with the current user's contact through
 * ContactCanReadPostsFilter before acting. Most interaction callbacks forward unchanged to the
 * view, and delete callbacks do nothing.
 */
package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.ChannelMessagesLoadedAction;
import app.posts.ContactCanReadPostsFilter;
import app.posts.LoadPostsPermissionAction;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.channels.BaseChannelMessagesManager;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.DialogUtil;

import java.util.List;

import rx.Observable;

/**
 * Base presenter that displays Posts. Subscribes to an existing {@link BaseChannelMessagesManager}.
 */
public abstract class BasePostMessagesPresenter extends BaseReactivePresenter<BasePostMessagesView>
    implements BaseChannelMessagesManager.IChannelMessagesListener,
    PostInteractionManager.Listener {

  public BaseChannelMessagesManager messagesManager;
  public PostInteractionManager interactionManager;

  public BasePostMessagesPresenter(@NonNull String channelId) {
    super(new BasePostMessagesView.Proxy());
    // This abstract method is called from the constructor, so subclass implementations run before
    // the subclass's own field initializers and must not rely on them.
    messagesManager = getMessagesManager(channelId);
    messagesManager.addListener(this);
    interactionManager = new PostInteractionManager();
  }

  @NonNull
  public abstract BaseChannelMessagesManager getMessagesManager(@NonNull String channelId);

  @Override
  public void dropView() {
    super.dropView();
    interactionManager.removeListener(this);
  }

  public void likePost(@NonNull MessageDetail messageDetail) {
    interactionManager.like(messageDetail);
  }

  @Override
  public void likePostAcked(@NonNull MessageDetail messageDetail) {
    getView().likePostAcked(messageDetail);
  }

  @Override
  public void likePostFailed(@NonNull Message message) {

  }

  public void loadMore(boolean forceUpdate) {
    // The view is told loading started before the request, so a later onChannelMessagesLoaded or
    // onChannelMessagesLoadFailed can end that state.
    getView().onLoadingStarted();
    messagesManager.loadMore(forceUpdate);
  }

  @Override
  public void onChannelMessagesLoadFailed(String streamIds) {
    // The stream ids are not passed on; the view gets the failure first and then the end of
    // loading with false.
    getView().onChannelMessagesLoadFailed();
    getView().onLoadingFinished(false);
  }

  @Override
  public void onChannelMessagesLoaded(String channelId,
      List<Message> messages, boolean isFirstPage, boolean isLastPage) {
    // Each page first re-reads the entitlements and the current contact through the read-posts
    // filter. ChannelMessagesLoadedAction then receives the page with its first-page and last-page
    // flags.
    addSubscription(Observable.zip(FeatureEntitlements.readAsync(), ContactUtils.getCurrentUserContactAsync(),
        ContactCanReadPostsFilter.INSTANCE)
        .subscribe(new ChannelMessagesLoadedAction(this, messages, isFirstPage, isLastPage)));
  }

  @Override
  public void onKeyFetchStarted() {
    getView().onKeyFetchStarted();
  }

  public void sharePost(@NonNull MessageDetail messageDetail, boolean forceShare) {
    interactionManager.share(messageDetail, forceShare);
  }

  @Override
  public void sharePostAcked(@NonNull MessageDetail messageDetail) {
    getView().sharePostAcked(messageDetail);
  }

  @Override
  public void sharePostAskForConfirmation(@NonNull Message message,
      @NonNull DialogUtil.Listener listener) {
    getView().sharePostAskForConfirmation(message, listener);
  }

  @Override
  public void sharePostCancelled(@NonNull Message message) {

  }

  @Override
  public void sharePostFailed(@NonNull Message message) {

  }

  @Override
  public void sharePostFailedEmojiBanCheck(@NonNull Message message) {
    getView().sharePostFailedEmojiBanCheck();
  }

  @Override
  public void sharePostFailedEntitlementCheck(@NonNull Message message) {
    getView().sharePostFailedEntitlementCheck(message);
  }

  @Override
  public void sharePostFailedProfanityCheck(@NonNull Message message, @NonNull Spanned preview,
      @NonNull String streamId, int reason) {
    // Only the preview goes to the view; the stream id and the reason code are dropped here.
    getView().sharePostFailedProfanityCheck(preview);
  }

  @Override
  public void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String rawResponse) {
    getView().showEFViolation(messageDetail, rawResponse);
  }

  @Override
  public void takeView(@NonNull BasePostMessagesView view) {
    super.takeView(view);
    // Runs on each attach: it registers for interaction callbacks and runs the read-permission
    // check, whose result goes to LoadPostsPermissionAction.
    interactionManager.addListener(this);
    addSubscription(Observable.zip(FeatureEntitlements.readAsync(), ContactUtils.getCurrentUserContactAsync(),
        ContactCanReadPostsFilter.INSTANCE)
        .subscribe(new LoadPostsPermissionAction(this)));
  }

  @Override
  public void deletePostAcked(@NonNull Message message) {
    //No op
  }

  @Override
  public void deletePostAskForConfirmation(@NonNull Message message,
      @NonNull DialogUtil.Listener listener) {
    //No op
  }

  @Override
  public void deletePostCancelled(@NonNull Message message) {
    //No op
  }

  @Override
  public void deletePostFailed(@NonNull Message message) {
    //No op
  }
}
