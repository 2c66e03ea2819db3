/*
 * Holds the state of a post being written and runs its publishing. That state is the image and
 * file attachment lists in the order they were added, the message being sent and the Dlp flag, and
 * all four are saved to and restored from a Bundle. Publishing has several steps. The post
 * stream's content keys are loaded first, then the emoji and profanity check runs, then
 * publishPost builds the message, checks attachment sizes and queues uploads. The message is sent
 * directly when nothing was queued, and from onUploadComplete otherwise. sendPostMessage turns the
 * server's response into view callbacks. takeView checks write permission and loads the keys ahead
 * of time.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.CreatePostEmojiBanListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.BaseAttachmentsOptionsPresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.request.MessageSendRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profanity.EmojiAndProfanityHelper;
import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityCheckerType;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

import org.apache.commons.lang.StringUtils;

public class CreatePostPresenter extends BaseAttachmentsOptionsPresenter<ICreatePostView>
  implements AttachmentUploadObserver.AttachmentUploadObserving {

  private static final String BUNDLE_IMAGE_ATTACHMENT_FILES = "create_post_presenter_image_attachment_files";
  private static final String BUNDLE_FILE_ATTACHMENT_FILES = "create_post_presenter_file_attachment_files";
  private static final String BUNDLE_POST_MESSAGE = "create_post_presenter_post_message";
  private static final String BUNDLE_IGNORE_DLP_WARNING = "create_post_presenter_ignore_dlp_warning";

  /**
   * Exposed directly through the getters. The fragment's adapters rely on these lists keeping the
   * same order, because remove positions index both.
   */
  @NonNull public final ArrayList<AttachmentFile> imageAttachmentFiles = new ArrayList<>();
  @NonNull public final ArrayList<AttachmentFile> fileAttachmentFiles = new ArrayList<>();
  /**
   * Set by publishPost before any upload is queued, so onUploadComplete finds it filled in. It is
   * also restored from the Bundle.
   */
  @Nullable public Message postMessage = null;
  /**
   * Stored so that the later send after an upload uses the same flag that publishPost was given.
   */
  public boolean ignoreDlpWarning = false;

  public CreatePostPresenter() {
    super(new ICreatePostView.Proxy());
  }

  public void addFileAttachment(@NonNull AttachmentFile attachmentFile) {
    fileAttachmentFiles.add(attachmentFile);
  }

  public void addImageAttachment(@NonNull AttachmentFile attachmentFile) {
    imageAttachmentFiles.add(attachmentFile);
  }

  @NonNull public List<AttachmentFile> getFileAttachmentFiles() {
    return fileAttachmentFiles;
  }

  @NonNull public List<AttachmentFile> getImageAttachmentFiles() {
    return imageAttachmentFiles;
  }

  @Override public boolean isCrossPod() {
    return false;
  }

  @Override public void onUploadProgress(int percent) { }

  public boolean isCopyPasteEnabled() {
    PodEntitlements podEntitlements = PodEntitlements.get();
    // With mobile entitlements enabled, copying is allowed unless mobile message copy is disabled;
    // otherwise the app policy's basic copy permission decides.
    if (podEntitlements.getEnabledMobileEntitlements()) {
      return !podEntitlements.getDisabledMobileMessageCopy();
    } else {
      return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().copy();
    }
  }

  @Nullable public Message loadPastedMessageById(String messageId) {
    Message pastedMessage = null;
    // A null id returns null without any lookup. Otherwise the result is whatever DataServer holds
    // for that id.
    if (messageId != null) {
      DataServer dataServer = DataServer.instance();
      pastedMessage = dataServer.getMessage(messageId);
    }
    return pastedMessage;
  }

  public void onAttachmentIconClicked() {
    handleAttachmentIconClicked();
  }

  @Override public void onUploadComplete(@NonNull List<Attachment> attachments) {
    // Puts the uploaded attachments on the message built in publishPost, then sends it with the
    // stored Dlp flag.
    postMessage.attachments = attachments;
    sendPostMessage(ignoreDlpWarning);
  }

  @Override public void onUploadFailed(@NonNull String threadId,
    @Nullable AttachmentUploadObserver.AttachmentErrorType errorType) {
    getView().attachmentUploadFailed(errorType);
  }

  @Override public void onUploadLimitExceeded(@NonNull List<String> attachmentNames) {
    getView()
      .attachmentSizeExceeded(attachmentNames);
  }

  /**
   * Runs in order: the stream keys load, then the check runs on the raw input, while the checker
   * data carries the formatted text and the mentions. If the check passes, the formatted text is
   * published with ignoreDlp false. If it fails, the profanity view is shown. If loading the keys
   * fails, publishPostFailed runs, which also re-enables the menu.
   */
  public void onPublishPostButtonClicked(String input, String formattedTextToSend, List<Entity> mentions) {
    EmojiAndProfanityHelper emojiAndProfanityHelper = EmojiAndProfanityHelper.builder()
      .checkEmojiShortNames(true)
      .onEmojiCheckListener(new CreatePostEmojiBanListener(this))
      .onProfanityCheckListener(new OnProfanityCheckListener() {
        @Override public void onProfanityCheckFail(@NonNull Spanned annotatedContent,
          @NonNull String textContent, int matchPosition) {
          getView().showProfanityViolationView(annotatedContent, textContent, matchPosition);
        }

        @Override public void onProfanityCheckSuccess() {
          getView().hideProfanityViolationView();
          publishPost(formattedTextToSend, mentions, false);
        }
      })
      .build();
    Context context = BaseApp.getContext();
    // New stream data for the post; its thread id is used as the stream id for the check.
    StreamData streamData = Message.generatePostStreamData();
    ProfanityCheckerData profanityCheckerData = ProfanityCheckerData.builder()
      .type(ProfanityCheckerType.MESSAGE)
      .streamData(streamData)
      .streamId(streamData.stream.threadId)
      .text(formattedTextToSend)
      .entities(mentions)
      .build();
    // The post is encrypted with its stream's content key: fetched (or read) before publishing.
    loadPostStreamKeys(streamData).subscribe(keys -> emojiAndProfanityHelper.check(context, input, profanityCheckerData),
      error -> getView().publishPostFailed());
  }

  /**
   * The content keys of the user's post stream, stored for the post and its attachments (a photo
   * taken for the post is written encrypted with them).
   */
  @NonNull public static rx.Observable<List<ContentKey>> loadPostStreamKeys(@NonNull StreamData streamData) {
    // toList gathers every key emitted for the single stream into one list, so subscribers get one
    // onNext after the source completes.
    return RxUtils.makeObservable(GetContentKeysObservable.createObservableForStreams(Collections.singleton(streamData), true))
      .toList();
  }

  public void publishPost(String postText, List<Entity> entities, boolean ignoreDlp) {
    // The progress dialog is shown before any validation, so the paths that stop early must
    // dismiss it through the view callbacks.
    getView().showPublishPostProgressDialog();

    postMessage = Message.createPostMessage(postText, entities);
    this.ignoreDlpWarning = ignoreDlp;

    ArrayList<AttachmentFile> attachments = new ArrayList<>();

    // Images come first, then files, in one combined list for the upload proxies.
    attachments.addAll(imageAttachmentFiles);
    attachments.addAll(fileAttachmentFiles);
    List<Attachment> attachmentList = null;

    if (CollectionUtils.isNotEmpty(attachments)) {
      List<AttachmentDataProxy> attachmentDataProxyList = AttachmentDataProxy.fromUrisWithExtras(postMessage.threadId,
        postMessage.messageId, postMessage.userId, attachments, null);
      List<String> attachmentsExceedingMaxSize = new ArrayList<>();
      // When the proxy list is null, no size check takes place.
      if (attachmentDataProxyList != null) {
        for (AttachmentDataProxy attachmentData : attachmentDataProxyList) {
          if (attachmentData.hasExceededSizeLimit()) {
            attachmentsExceedingMaxSize.add(attachmentData.getName());
          }
        }
      }

      // One oversized attachment stops the whole publish before any observer is registered or any
      // upload is queued. Example: two files with one too large pass one name on, and nothing is
      // uploaded.
      if (!attachmentsExceedingMaxSize.isEmpty()) {
        getView().attachmentSizeExceeded(attachmentsExceedingMaxSize);
        return;
      }

      // Registered for the message's thread before the uploads are queued, so the completion and
      // failure callbacks reach this presenter.
      AttachmentUploadObserver.POST_INSTANCE.addObserver(postMessage.threadId, this);
      attachmentList = AttachmentUploadObserver.POST_INSTANCE.queueAttachmentUploadRequests(
        null, postMessage.threadId,
        postMessage,
        attachmentDataProxyList);
    }

    // Sends at once only when nothing was queued and the text is not empty. Text alone sends now;
    // queued attachments wait for onUploadComplete. Empty text with no attachments sends nothing.
    if (CollectionUtils.isEmpty(attachmentList) && StringUtils.isNotEmpty(postText)) {
      sendPostMessage(ignoreDlp);
    }
  }

  public void removeFileAttachment(int position) {
    // Positions out of range do nothing. Example: position 3 with a list of size 3 is ignored.
    if (position >= 0 && fileAttachmentFiles.size() > position) {
      fileAttachmentFiles.remove(position);
    }
  }

  public void removeImageAttachment(int position) {
    if (position >= 0 && imageAttachmentFiles.size() > position) {
      imageAttachmentFiles.remove(position);
    }
  }

  @Override public void restoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);
    // Each list is cleared before adding, so restoring replaces the lists instead of adding to
    // them. A missing or empty saved list leaves the list empty.
    imageAttachmentFiles.clear();
    ArrayList<AttachmentFile> savedImageAttachmentFiles =
      savedInstanceState.getParcelableArrayList(BUNDLE_IMAGE_ATTACHMENT_FILES);
    if (CollectionUtils.isNotEmpty(savedImageAttachmentFiles)) {
      imageAttachmentFiles.addAll(savedImageAttachmentFiles);
    }
    fileAttachmentFiles.clear();
    ArrayList<AttachmentFile> savedFileAttachmentFiles =
      savedInstanceState.getParcelableArrayList(BUNDLE_FILE_ATTACHMENT_FILES);
    if (CollectionUtils.isNotEmpty(savedFileAttachmentFiles)) {
      fileAttachmentFiles.addAll(savedFileAttachmentFiles);
    }
    // Null when no message was saved, for example before anything was published.
    postMessage = (Message) savedInstanceState.getSerializable(BUNDLE_POST_MESSAGE);
    ignoreDlpWarning = savedInstanceState.getBoolean(BUNDLE_IGNORE_DLP_WARNING);
  }

  @Override public void saveInstanceState(@NonNull Bundle instanceState) {
    super.saveInstanceState(instanceState);
    instanceState.putParcelableArrayList(BUNDLE_IMAGE_ATTACHMENT_FILES, imageAttachmentFiles);
    instanceState.putParcelableArrayList(BUNDLE_FILE_ATTACHMENT_FILES, fileAttachmentFiles);
    instanceState.putSerializable(BUNDLE_POST_MESSAGE, postMessage);
    instanceState.putBoolean(BUNDLE_IGNORE_DLP_WARNING, ignoreDlpWarning);
  }

  public void sendPostMessage(boolean ignoreDlp) {

    MessageSendRequest request = new MessageSendRequest(postMessage, null, false, ignoreDlp);
    DataServer.instance().execute(request).subscribe(new Subscriber<DataResponse>() {
      @Override public void onCompleted() {
      }

      // A transport error is reported to the view the same way as a failed response.
      @Override public void onError(Throwable error) {
        getView().publishPostFailed();
      }

      @Override public void onNext(DataResponse response) {
        // For an error response, EF v3 codes show the EF dialog with "response_message", and Dlp
        // bad requests show the server message. Every error, those two included, then calls
        // publishPostFailed. Any response without an error counts as success.
        if (response.isError()) {
          if (response.getStatusCode() == BaseDataResponse.ERROR_CODE_EF_V3) {
            String msg = response.getString("response_message");
            getView().showEFViolation(msg);
          } else if (response.getStatusCode() == BaseDataResponse.ERROR_CODE_DLP_BAD_REQUEST) {
            getView().showDlpBadRequest(response.getMessage());
          }
          getView().publishPostFailed();
        } else {
          getView().publishPostSuccess();
        }
      }
    });
  }

  @Override public void takeView(@NonNull ICreatePostView iCreatePostView) {
    super.takeView(iCreatePostView);

    // Writing needs both the feature entitlement and the current user's contact permission;
    // otherwise the view shows a toast and closes.
    boolean canWritePosts = FeatureEntitlements.read().canWritePosts() &&
      ContactUtils.getCurrentUserContact().canWritePosts();

    if (!canWritePosts) {
      getView().showCannotWritePosts();
    } else {
      // Loads the post stream keys before publishing. Results and errors are discarded, so a
      // failure here does not block the screen, and publishing loads the keys again.
      loadPostStreamKeys(Message.generatePostStreamData()).subscribe(keys -> { }, error -> { });
    }
  }
}
