/*
 * Connects the post-detail screen to PostInteractionManager. Screen actions such as delete, like
 * and share go to the manager. The manager's outcome callbacks arrive through the Listener
 * methods, which relay them to getView(); most drop the Message argument, and the acked, profanity
 * and violation callbacks pass some data on. The presenter registers itself as a manager listener
 * in takeView and unregisters in dropView. load starts the read-permission check, onPostLoaded
 * sorts a loaded post into one of four display cases, and link, email, phone and attachment taps
 * are passed to the view, with URL and attachment taps first gated by a policy check.
 */
package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.posts.CanReadPostsViewAction;
import app.posts.EntitlementsCanReadPostsFilter;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.OpenableItemPolicyHelper;

import rx.Observable;

public class ViewPostPresenter extends BaseReactivePresenter<ViewPostView> implements PostInteractionManager.Listener {

    /**
     * Replacing this after takeView would leave the presenter registered on the old manager,
     * because dropView unregisters from whichever instance the field holds at that moment.
     */
    public PostInteractionManager interactionManager;
    public String postId;

    public ViewPostPresenter(String postId) {
        // The superclass is given a new ViewPostView.Proxy rather than a screen; the real view
        // arrives later through takeView.
        super(new ViewPostView.Proxy());
        this.postId = postId;
        interactionManager = new PostInteractionManager();
    }

    public void delete(Message message) {
        interactionManager.delete(message);
    }

    @Override
    public void deletePostAcked(@NonNull Message message) {
        getView().deletePostAcked();
    }

    @Override
    public void deletePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener) {
        getView().deletePostAskForConfirmation(listener);
    }

    @Override
    public void deletePostCancelled(@NonNull Message message) {
        getView().deletePostCancelled();
    }

    @Override
    public void deletePostFailed(@NonNull Message message) {
        getView().deletePostFailed();
    }

    @Override
    public void dropView() {
        // The listener is removed before the superclass drops the view, so manager callbacks stop
        // before the view goes away.
        interactionManager.removeListener(this);
        super.dropView();
    }

    public void like(@NonNull MessageDetail messageDetail) {
        interactionManager.like(messageDetail);
    }

    @Override
    public void likePostAcked(@NonNull MessageDetail message) {
        getView().likePostAcked(message);
    }

    @Override
    public void likePostFailed(@NonNull Message message) {
        getView().likePostFailed();
    }

    @Override
    public void load() {
        // Zip waits for both the feature entitlements and the current user's contact, then
        // combines them with EntitlementsCanReadPostsFilter; CanReadPostsViewAction receives the
        // combined result along with this presenter.
        addSubscription(
            Observable.zip(
				FeatureEntitlements.readAsync(),
				ContactUtils.getCurrentUserContactAsync(),
				EntitlementsCanReadPostsFilter.INSTANCE)
            .subscribe(new CanReadPostsViewAction(this))
        );
    }

    public void onAttachmentClick(Attachment attachment) {
        // The policy is checked per attachment type, so one post can have some attachments that
        // open and others that show the not-allowed message.
        if (OpenableItemPolicyHelper.allowOpenAttachment(attachment.getType())) {
            getView().openAttachment(attachment);
        } else {
            getView().showOpenUrlAndAttachmentNotAllowed();
        }
    }

    public void onEmailClick(@NonNull String email) {
        // The email string is handed to openUrl unchanged, so the view must accept an email value
        // wherever it accepts a URL.
        getView().openUrl(email);
    }

    public void onPhoneClick(@NonNull String phone) {
        getView().openApp(phone);
    }

    @VisibleForTesting
    public void onPostLoaded(@Nullable MessageDetail data) {
        // A null detail is the only failure signal here; nothing past this point runs without
        // data.
        if (data == null) {
            getView().onPostLoadFailed();
            return;
        }

        Message message = data.getMessage();
        if (message.isOwner()) {
            getView().onMyPostLoaded(data);
        } else if (message.getShareMessage() != null && message.getShareMessage().isOwner()) {
            getView().onMyPostSharedBySomeoneLoaded(data);
        } else if (message.isShared()) {
            getView().onSomeonePostSharedByMeLoaded(data);
        } else {
            getView().onSomeonePostLoaded(data);
        }
    }

    public void onURLClick(String url) {
        // This check does not look at the URL, so either every URL opens or none does.
        if (OpenableItemPolicyHelper.allowOpenUrl()) {
            getView().openUrl(url);
        } else {
            getView().showOpenUrlAndAttachmentNotAllowed();
        }
    }

    public void onURLLongClick(String url) {
        PodEntitlements entitlements = PodEntitlements.get();
        // Mobile entitlements, when enabled, decide this on their own. For example, enabled with
        // message copy disabled gives false. When they are not enabled, the app policy's basic
        // copy flag decides instead.
        boolean isCopyPolicyEnabled = entitlements.getEnabledMobileEntitlements()
            ? !entitlements.getDisabledMobileMessageCopy()
            : BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().copy();
        if (isCopyPolicyEnabled) {
            getView().copyUrlToClipboard(url);
        } else {
            getView().showCopyUrlNotAllowed();
        }
    }

    public void share(@NonNull MessageDetail post, boolean asHashtag) {
        interactionManager.share(post, asHashtag);
    }

    @Override
    public void sharePostAcked(@NonNull MessageDetail post) {
        getView().sharePostAcked(post);
    }

    @Override
    public void sharePostAskForConfirmation(@NonNull Message post, @NonNull DialogUtil.Listener listener) {
        getView().sharePostAskForConfirmation(listener);
    }

    @Override
    public void sharePostCancelled(@NonNull Message post) {
        getView().sharePostCancelled();
    }

    @Override
    public void sharePostFailed(@NonNull Message post) {
        getView().sharePostFailed();
    }

    @Override
    public void sharePostFailedEmojiBanCheck(@NonNull Message post) {
        getView().sharePostFailedEmojiBanCheck();
    }

    @Override
    public void sharePostFailedEntitlementCheck(@NonNull Message post) {
        getView().sharePostFailedEntitlementCheck();
    }

    @Override
    public void sharePostFailedProfanityCheck(@NonNull Message post, @NonNull Spanned content, @NonNull String messageId,
                                              int status) {
        getView().sharePostFailedProfanityCheck(content, messageId, status);
    }

    @Override
    public void showEFViolation(@NonNull MessageDetail post, @Nullable String timestamp) {
        getView().showEFViolation(post, timestamp);
    }

    @Override
    public void takeView(@NonNull ViewPostView view) {
        super.takeView(view);
        // The listener is added only after the superclass has taken the view, so a callback fired
        // during registration already has a view to reach.
        interactionManager.addListener(this);
    }

}
