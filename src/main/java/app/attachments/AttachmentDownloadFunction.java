/*
 * Turns the stream data emitted upstream into the downloader's asynchronous download-and-decrypt
 * result for one captured attachment and stream id. This way the download starts only once stream
 * data is available.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.attachments.AttachmentsDownloader;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class AttachmentDownloadFunction implements rx.functions.Func1 {
  public final Attachment attachment;
  public final String streamId;

  public AttachmentDownloadFunction(Attachment attachment, String streamId) {
    this.attachment = attachment;
    this.streamId = streamId;
  }

  @Override
  public Object call(Object result) {
    // Any emission that is not StreamData throws ClassCastException here, while a null is passed
    // on to the downloader unchanged.
    StreamData streamData = (StreamData) result;
    AttachmentUploadObserver observer = AttachmentUploadObserver.CONVERSATION_INSTANCE;
    return AttachmentsDownloader.instance().downloadAndDecryptAsync(attachment, streamId, streamData);
  }
}
