/*
 * Receives a ready preview Uri and records it in the adapter's previewUris under the attachment's
 * objectId. It then has the image loader draw that preview into the target view.
 */
package app.attachments.actions;

import android.net.Uri;

import com.torrotra.android.attachments.photos.PhotoPagerAdapter;
import com.torrotra.android.attachments.photos.TargetTouchImageView;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.utils.image.ImageLoader;

/**
 * When the preview is loaded we redraw TouchImageView with new preview and keep preview uri for
 * later.
 */
public final class LoadPreviewAction implements rx.functions.Action1 {

  public final PhotoPagerAdapter adapter;
  public final Attachment attachment;
  public final TargetTouchImageView imageView;

  public LoadPreviewAction(PhotoPagerAdapter adapter, Attachment attachment,
      TargetTouchImageView imageView) {

    this.adapter = adapter;
    this.attachment = attachment;
    this.imageView = imageView;
  }

  @Override
  public void call(Object o) {

      Uri previewUri = (Uri) o;
      // Stored before drawing, so the adapter already holds this attachment's Uri even if the
      // drawing call throws.
      adapter.previewUris.put(attachment.objectId, previewUri);

      ImageLoader.instance().loadImagePreview(imageView, previewUri);
  }
}
