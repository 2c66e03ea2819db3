/*
 * Declares the callbacks a create-post screen receives, on top of the attachment-option view
 * contract. They cover publish progress and outcome, attachment size and upload errors, and
 * compliance (EF), DLP, emoji-ban and profanity violations. The nested Proxy implements each
 * callback by handing a value to the base Proxy's invoke. For calls with no arguments that value
 * is a method reference. For calls with arguments it is a call object from app.posts that holds
 * those arguments.
 */
package com.torrotra.android.posts;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.AttachmentSizeExceededCall;
import app.posts.CreatePostEfViolationAction;
import app.posts.AttachmentUploadFailedAction;
import app.posts.DlpBadRequestCall;
import app.posts.ProfanityViolationCall;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.IBaseAttachmentOptionsView;

import java.util.List;

public interface ICreatePostView extends IBaseAttachmentOptionsView {
    void showCannotWritePosts();

    void showPublishPostProgressDialog();

    void publishPostSuccess();

    void publishPostFailed();

    void attachmentSizeExceeded(List<String> messages);

    void attachmentUploadFailed(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType);

    void showEFViolation(@Nullable String efMetadata);

    void showDlpBadRequest(String message);

    void showEmojiBanViolationDialog();

    /**
     * Same three values that ProfanityChecker's failure callback delivers in
     * PostInteractionManager, so a presenter can pass them through unchanged.
     */
    void showProfanityViolationView(Spanned text, String bannedWords, int bannedWordsCount);

    void hideProfanityViolationView();

    /**
     * Both the class and each forwarding method are final, so every call goes through invoke.
     */
    final class Proxy extends IBaseAttachmentOptionsView.Proxy<ICreatePostView> implements ICreatePostView {
        public final void showCannotWritePosts() {
            invoke(ICreatePostView::showCannotWritePosts);
        }

        public final void showPublishPostProgressDialog() {
            invoke(ICreatePostView::showPublishPostProgressDialog);
        }

        public final void publishPostSuccess() {
            invoke(ICreatePostView::publishPostSuccess);
        }

        public final void publishPostFailed() {
            invoke(ICreatePostView::publishPostFailed);
        }

        public final void attachmentSizeExceeded(List<String> messages) {
            // A call that takes arguments cannot be an unbound method reference, so the arguments
            // are captured in an object that replays the call later.
            invoke(new AttachmentSizeExceededCall(messages));
        }

        public final void attachmentUploadFailed(@Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
            invoke(new AttachmentUploadFailedAction(errorType));
        }

        public final void showEFViolation(@Nullable String efMetadata) {
            invoke(new CreatePostEfViolationAction(efMetadata));
        }

        public final void showDlpBadRequest(String message) {
            invoke(new DlpBadRequestCall(message));
        }

        public final void showEmojiBanViolationDialog() {
            invoke(ICreatePostView::showEmojiBanViolationDialog);
        }

        public final void showProfanityViolationView(Spanned text, String bannedWords, int bannedWordsCount) {
            invoke(new ProfanityViolationCall(text, bannedWords, bannedWordsCount));
        }

        public final void hideProfanityViolationView() {
            invoke(ICreatePostView::hideProfanityViolationView);
        }

        @NonNull
        @Override
        public ICreatePostView returnThis() {
            // Gives the generic base Proxy the proxy itself, typed as ICreatePostView.
            return this;
        }
    }
}
