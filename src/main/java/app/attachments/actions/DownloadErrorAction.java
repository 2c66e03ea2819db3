/*
 * Handles a failed attachment download. It reports the failure's code to the adapter's response
 * code listener when one is set, then draws the placeholder image for that attachment into the
 * target view. The placeholder is drawn whether or not a listener exists.
 */
package app.attachments.actions;

import com.torrotra.android.attachments.photos.PhotoPagerAdapter;
import com.torrotra.android.attachments.photos.TargetTouchImageView;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.utils.image.ImageLoader;

/**
 * Called when error occurred on attachment download. Reports the response code and redraws
 * TouchImageView with default ph for download error.
 */
public final class DownloadErrorAction implements rx.functions.Action1 {

  public final PhotoPagerAdapter adapter;
  public final Attachment attachment;
  public final TargetTouchImageView imageView;

  public DownloadErrorAction(PhotoPagerAdapter adapter, Attachment attachment,
      TargetTouchImageView imageView) {

    this.adapter = adapter;
    this.attachment = attachment;
    this.imageView = imageView;
  }

  @Override
  public void call(Object o) {

      // The cast to AttachmentException below is unconditional, so any other Throwable throws
      // ClassCastException here and the placeholder is not drawn.
      Throwable throwable = (Throwable) o;
      PhotoPagerAdapter.IPhotoPagerResponseCodeListener listener = adapter.responseCodeListener;
      if (listener != null) {
          listener.onResponseCodeReceived(attachment,
              ((PhotoPagerAdapter.AttachmentException) throwable).getCode());
      }

      ImageLoader.instance().loadImagePlaceHolder(imageView, attachment);
  }
}
