/*
 * Runs one blocking GET of an attachment URL through the downloader's HTTP client and returns
 * whatever the client returns. Before sending, it registers the stream data and the attachment's
 * encrypted file key with the downloader's decryption interceptor under that same URL, so the
 * interceptor can find both when that URL's response passes through.
 */
package app.attachments;

import android.net.Uri;

import com.torrotra.android.attachments.AttachmentsDownloader;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.network.http.Request;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class AttachmentDownloadCallable implements Callable {
  public final AttachmentsDownloader downloader;
  public final String url;
  public final StreamData streamData;
  public final Attachment attachment;

  public AttachmentDownloadCallable(AttachmentsDownloader downloader, String url, StreamData streamData, Attachment attachment) {
    this.downloader = downloader;
    this.url = url;
    this.streamData = streamData;
    this.attachment = attachment;
  }

  @Override
  public Object call() throws IOException {
    Request request = new Request("GET", null, Uri.parse(url), null, null);
    // Both payloads must be registered before performSyncRequest, because the request runs
    // synchronously and is matched to its payloads by this exact URL string.
    downloader.decryptionInterceptor.putPayloadForURL(streamData, url);
    downloader.decryptionInterceptor.putPayloadForURL(attachment.encryptedFileKey, url);

    return downloader.httpClient.performSyncRequest(request);
  }
}
