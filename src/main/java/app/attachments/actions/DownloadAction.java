/*
 * Starts an attachment download-and-decrypt each time an Rx observable is subscribed. The outcome
 * reaches the subscriber through a photo download listener that is given that subscriber, so
 * subscribing twice downloads twice.
 */
package app.attachments.actions;

import android.content.Context;

import com.torrotra.android.attachments.AttachmentsDownloader;
import com.torrotra.android.attachments.photos.PhotoPagerAdapter;
import com.torrotra.android.attachments.photos.PhotoDownloadListener;
import com.torrotra.android.core.api.coreObjects.Attachment;

import rx.Observable;
import rx.Subscriber;

/**
 * Called for downloading attachment and returning result to the subscriber
 */
public final class DownloadAction implements Observable.OnSubscribe {

  /**
   * Supplies the download parameters and is also passed on to the listener.
   */
  public final PhotoPagerAdapter adapter;
  public final Attachment attachment;
  public final String downloadKey;
  public final Context context;

  public DownloadAction(PhotoPagerAdapter adapter, Attachment attachment, String downloadKey,
      Context context) {

    this.adapter = adapter;
    this.attachment = attachment;
    this.downloadKey = downloadKey;
    this.context = context;
  }

  @Override
  public void call(Object o) {

    // The raw OnSubscribe delivers the subscriber as Object, so this cast requires an rx
    // Subscriber.
    Subscriber subscriber = (Subscriber) o;
    AttachmentsDownloader.instance().downloadAndDecrypt(attachment, downloadKey,
        adapter.downloadParams, new PhotoDownloadListener(adapter, subscriber, context));
  }
}
