/*
 * Runs like, share and delete actions on posts and reports every outcome to all registered
 * Listeners through allListeners(). Like sends LikeMessageRequest only for a post not yet liked,
 * and changes the local message only after the server accepts. Share goes from share to
 * checkAndSharePost to sendSharePost. On the way it checks entitlements, may ask the user to
 * confirm, runs emoji-ban and profanity checks, and then sends a new empty post that refers to the
 * original. Delete asks for confirmation through the listeners before sending DeletePostRequest.
 */
package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.DeletePostAckedAction;
import app.posts.DeletePostFailedAction;
import app.posts.SharePostFailedAction;
import app.posts.SharePostResponseAction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DeletePostRequest;
import com.torrotra.android.core.api.request.MessageSendRequest;
import com.torrotra.android.core.api.request.channel.LikeMessageRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.emoji.EmojiBanChecker;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityChecker;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.DialogUtil;

import rx.Subscriber;

public class PostInteractionManager extends NonObservingBaseManager<PostInteractionManager.Listener> {

    public PostInteractionManager() {
        super(Listener.class);
    }

    public void like(@NonNull MessageDetail messageDetail) {
        final Message message = messageDetail.getMessage();
        // An already liked post is reported as acked right away, with no request, so liking it
        // again never raises the count twice.
        if (message.isLiked) {
            allListeners().likePostAcked(messageDetail);
        } else {
            LikeMessageRequest request = new LikeMessageRequest(message.messageId);
            DataServer.instance().execute(request).subscribe(new Subscriber<DataResponse>() {
                public void onNext(DataResponse dataResponse) {
                    // A response can reach onNext and still be an error. It is treated like
                    // onError and leaves the message unchanged.
                    if (dataResponse.isError()) {
                        allListeners().likePostFailed(message);
                    } else {
                        // Example: likeCount 4 becomes 5 and isLiked becomes true. The message
                        // goes to updatePostMessage before the listeners hear of it.
                        message.likeCount += 1;
                        message.isLiked = true;
                        DataServer.instance().updatePostMessage(message);
                        allListeners().likePostAcked(messageDetail);
                    }
                }

                // Nothing to do here, because onNext or onError has already reported the result.
                public void onCompleted() {
                }

                public void onError(Throwable e) {
                    allListeners().likePostFailed(message);
                }
            });
        }
    }

    public void share(@NonNull final MessageDetail messageDetail, final boolean ignoreDlpWarning) {
        final Message message = messageDetail.getMessage();
        // Both the feature entitlement and the current user's contact must allow writing. If
        // either fails, sharing stops before any dialog.
        final boolean allowed = FeatureEntitlements.read().canWritePosts() && ContactUtils.getCurrentUserContact().canWritePosts();
        if (!allowed) {
            allListeners().sharePostFailedEntitlementCheck(message);
        } else if (ignoreDlpWarning) {
            checkAndSharePost(messageDetail, ignoreDlpWarning);
        } else {
            // The listener shows the confirmation. didConfirm continues with the same flag, which
            // is false on this path.
            allListeners().sharePostAskForConfirmation(message, new DialogUtil.Listener() {
                @Override
                public void didConfirm() {
                    checkAndSharePost(messageDetail, ignoreDlpWarning);
                }

                @Override
                public void didCancel() {
                    allListeners().sharePostCancelled(message);
                }
            });
        }
    }

    public final void checkAndSharePost(@NonNull final MessageDetail messageDetail, final boolean ignoreDlpWarning) {
        final Message message = messageDetail.getMessage();
        // Returns quietly, and no listener is told, when the message cannot be shared.
        if (!message.canShare()) {
            return;
        }

        // The emoji-ban check runs first, whatever the flag.
        if (EmojiBanChecker.violatesEmojiBan(message.body, true)) {
            allListeners().sharePostFailedEmojiBanCheck(message);
        } else if (!ignoreDlpWarning) {
            final Message msg = messageDetail.getMessage();
            // The stream data comes from a generated post stream, and its thread id is given to
            // the checker as the stream id.
            StreamData streamData = Message.generatePostStreamData();
            ProfanityChecker.getInstance().check(BaseApp.getContext(), msg.body, new OnProfanityCheckListener() {
                @Override
                public void onProfanityCheckSuccess() {
                    // Passing the local profanity check still sends with false, so the request
                    // does not ask to ignore the DLP warning.
                    sendSharePost(messageDetail, false);
                }

                @Override
                public void onProfanityCheckFail(@NonNull Spanned text, @NonNull String bannedWords, int bannedWordsCount) {
                    allListeners().sharePostFailedProfanityCheck(msg, text, bannedWords, bannedWordsCount);
                }
            }, ProfanityCheckerData.builder()
                    .type(ProfanityCheckerType.MESSAGE)
                    .streamData(streamData)
                    .streamId(streamData.stream.threadId)
                    .text(msg.body).build());
        } else {
            sendSharePost(messageDetail, true);
        }
    }

    public final void sendSharePost(@NonNull final MessageDetail messageDetail, final boolean ignoreDlpWarning) {
        final Message message = messageDetail.getMessage();
        // The share is a new post with an empty body, and the original message is passed
        // separately to MessageSendRequest.
        final Message sharePost = Message.createPostMessage("", null);
        MessageSendRequest sendRequest = new MessageSendRequest(sharePost, message, false, ignoreDlpWarning);
        // The success and failure actions hold this manager and the message, which they need to
        // report the outcome.
        DataServer.instance().execute(sendRequest).subscribe(                new SharePostResponseAction(this, messageDetail, message),
                new SharePostFailedAction(this, message)
        );
    }

    public void delete(final Message message) {
        // Nothing is sent until the listener's dialog confirms. Cancelling reports
        // deletePostCancelled instead.
        allListeners().deletePostAskForConfirmation(message, new DialogUtil.Listener() {
            @Override
            public void didConfirm() {
                DataServer.instance().execute(new DeletePostRequest(message)).subscribe(                        new DeletePostAckedAction(PostInteractionManager.this, message),
                        new DeletePostFailedAction(PostInteractionManager.this, message)
                );
            }

            @Override
            public void didCancel() {
                allListeners().deletePostCancelled(message);
            }
        });
    }

    public interface Listener {
        void likePostAcked(@NonNull MessageDetail messageDetail);

        void likePostFailed(@NonNull Message message);

        void sharePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener);

        void sharePostCancelled(@NonNull Message message);

        void sharePostAcked(@NonNull MessageDetail messageDetail);

        void sharePostFailed(@NonNull Message message);

        void showEFViolation(@NonNull MessageDetail messageDetail, @Nullable String metaData);

        void sharePostFailedEntitlementCheck(@NonNull Message message);

        void sharePostFailedEmojiBanCheck(@NonNull Message message);

        void sharePostFailedProfanityCheck(@NonNull Message message, @NonNull Spanned text, @NonNull String bannedWords, int bannedWordsCount);

        void deletePostAskForConfirmation(@NonNull Message message, @NonNull DialogUtil.Listener listener);

        void deletePostCancelled(@NonNull Message message);

        void deletePostAcked(@NonNull Message message);

        void deletePostFailed(@NonNull Message message);
    }
}
