/*
 * Declares every screen operation the post presenter can request, and supplies Proxy, a
 * ViewPostView that stands in for the screen by sending each call through the inherited invoke.
 * Calls with no arguments reach invoke as method references on this interface. Calls with
 * arguments are wrapped in call objects built from those arguments. ViewPostPresenter passes a new
 * Proxy to its superclass constructor. The DialogUtil.Listener values given to the two
 * confirmation methods come from PostInteractionManager callbacks, which the presenter forwards
 * here.
 */
package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.CopyUrlCall;
import app.posts.EFViolationCall;
import app.posts.LikePostAckedCall;
import app.posts.MyPostLoadedCall;
import app.posts.OpenAppCall;
import app.posts.OpenAttachmentCall;
import app.posts.OpenUrlCall;
import app.posts.SomeonePostSharedCall;
import app.posts.ViewPostDeleteConfirmation;
import app.posts.ViewPostShareAcked;
import app.posts.ViewPostShareConfirmation;
import app.posts.ViewPostShareProfanityFailed;
import app.posts.ViewPostSharedBySomeoneLoaded;
import app.posts.ViewPostSomeonePostLoaded;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.DialogUtil;

public interface ViewPostView extends IBaseView {

    void copyUrlToClipboard(String url);

    void deletePostAcked();

    /**
     * The listener comes from the interaction manager; the view shows the confirmation dialog and
     * reports the user's choice back through it.
     */
    void deletePostAskForConfirmation(DialogUtil.Listener listener);

    void deletePostCancelled();

    void deletePostFailed();

    void likePostAcked(@NonNull MessageDetail detail);

    void likePostFailed();

    /**
     * The four load methods below match the four branches of ViewPostPresenter.onPostLoaded;
     * exactly one of them, or onPostLoadFailed, is called for each load result.
     */
    void onMyPostLoaded(@NonNull MessageDetail detail);

    void onMyPostSharedBySomeoneLoaded(@NonNull MessageDetail detail);

    void onPostLoadFailed();

    void onSomeonePostLoaded(@NonNull MessageDetail detail);

    void onSomeonePostSharedByMeLoaded(@NonNull MessageDetail detail);

    void openApp(String appId);

    void openAttachment(Attachment attachment);

    void openUrl(String url);

    void sharePostAcked(@NonNull MessageDetail post);

    void sharePostAskForConfirmation(@NonNull DialogUtil.Listener listener);

    void sharePostCancelled();

    void sharePostFailed();

    void sharePostFailedEmojiBanCheck();

    void sharePostFailedEntitlementCheck();

    /**
     * Unlike the other share failures, this one carries the checked content, the message id and an
     * int status through to the view.
     */
    void sharePostFailedProfanityCheck(@NonNull Spanned content, @NonNull String messageId, int status);

    void showCannotReadPosts();

    void showCopyUrlNotAllowed();

    void showEFViolation(@NonNull MessageDetail post, @Nullable String timestamp);

    void showOpenUrlAndAttachmentNotAllowed();

    /**
     * Each method forwards to invoke and does no work of its own. A new operation added to the
     * interface must also be added here, since Proxy implements ViewPostView.
     */
    final class Proxy extends IBaseView.Proxy<ViewPostView> implements ViewPostView {
        
		@Override
        public void copyUrlToClipboard(String url) {
            invoke(new CopyUrlCall(url));
        }

        @Override
        public void deletePostAcked() {
            // A method reference suffices when there are no arguments, because nothing has to be
            // captured for the later call.
            invoke(ViewPostView::deletePostAcked);
        }

        @Override
        public void deletePostAskForConfirmation(DialogUtil.Listener listener) {
            // The listener is wrapped in a call object so that it travels with the request to
            // whichever view invoke targets.
            invoke(new ViewPostDeleteConfirmation(listener));
        }

        @Override
        public void deletePostCancelled() {
            invoke(ViewPostView::deletePostCancelled);
        }

        @Override
        public void deletePostFailed() {
            invoke(ViewPostView::deletePostFailed);
        }

        @Override
        public void likePostAcked(@NonNull MessageDetail detail) {
            invoke(new LikePostAckedCall(detail));
        }

        @Override
        public void likePostFailed() {
            invoke(ViewPostView::likePostFailed);
        }

        @Override
        public void onMyPostLoaded(@NonNull MessageDetail detail) {
            invoke(new MyPostLoadedCall(detail));
        }

        @Override
        public void onMyPostSharedBySomeoneLoaded(@NonNull MessageDetail detail) {
            invoke(new ViewPostSharedBySomeoneLoaded(detail));
        }

        @Override
        public void onPostLoadFailed() {
            invoke(ViewPostView::onPostLoadFailed);
        }

        @Override
        public void onSomeonePostLoaded(@NonNull MessageDetail detail) {
            invoke(new ViewPostSomeonePostLoaded(detail));
        }

        @Override
        public void onSomeonePostSharedByMeLoaded(@NonNull MessageDetail detail) {
            invoke(new SomeonePostSharedCall(detail));
        }

        @Override
        public void openApp(String appId) {
            invoke(new OpenAppCall(appId));
        }

        @Override
        public void openAttachment(Attachment attachment) {
            invoke(new OpenAttachmentCall(attachment));
        }

        @Override
        public void openUrl(String url) {
            invoke(new OpenUrlCall(url));
        }

        @Override
        public void sharePostAcked(@NonNull MessageDetail post) {
            invoke(new ViewPostShareAcked(post));
        }

        @Override
        public void sharePostAskForConfirmation(@NonNull DialogUtil.Listener listener) {
            invoke(new ViewPostShareConfirmation(listener));
        }

        @Override
        public void sharePostCancelled() {
            invoke(ViewPostView::sharePostCancelled);
        }

        @Override
        public void sharePostFailed() {
            invoke(ViewPostView::sharePostFailed);
        }

        @Override
        public void sharePostFailedEmojiBanCheck() {
            invoke(ViewPostView::sharePostFailedEmojiBanCheck);
        }

        @Override
        public void sharePostFailedEntitlementCheck() {
            invoke(ViewPostView::sharePostFailedEntitlementCheck);
        }

        @Override
        public void sharePostFailedProfanityCheck(@NonNull Spanned content, @NonNull String messageId, int status) {
            // All three arguments go into one call object, in the same order as in the interface
            // method.
            invoke(new ViewPostShareProfanityFailed(content, messageId, status));
        }

        @Override
        public void showCannotReadPosts() {
            invoke(ViewPostView::showCannotReadPosts);
        }

        @Override
        public void showCopyUrlNotAllowed() {
            invoke(ViewPostView::showCopyUrlNotAllowed);
        }

        @Override
        public void showEFViolation(@NonNull MessageDetail post, @Nullable String timestamp) {
            // The timestamp is @Nullable and is stored in the call object as given, so a null
            // value reaches the view unchanged.
            invoke(new EFViolationCall(post, timestamp));
        }

        @Override
        public void showOpenUrlAndAttachmentNotAllowed() {
            invoke(ViewPostView::showOpenUrlAndAttachmentNotAllowed);
        }

        @NonNull
        @Override
        public ViewPostView returnThis() {
            // Returns the proxy itself typed as ViewPostView, for the generic base class that asks
            // for this object as its view type.
            return this;
        }

        
    }

}
