/*
 * Picks a thumbnail fallback from the HTTP status of a thumbnail load. A 200 leaves the image
 * alone, a 403 shows the restricted icon, and any other code loads the attachment's placeholder
 * image.
 */
package app.attachments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrotra.android.attachments.AttachmentsViewHolder;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.utils.image.ImageLoader;

import java.net.HttpURLConnection;

public final class ThumbnailErrorHandler implements ImageLoader.IResponseCodeListener {
  public final AttachmentsViewHolder viewHolder;
  public final Context context;
  public final Attachment attachment;

  public ThumbnailErrorHandler(AttachmentsViewHolder viewHolder, Context context, Attachment attachment) {
    this.viewHolder = viewHolder;
    this.context = context;
    this.attachment = attachment;
  }

  @Override
  public void onResponseCodeReceived(String url, int code) {
    switch (code) {
      case HttpURLConnection.HTTP_OK:
        return;

      case HttpURLConnection.HTTP_FORBIDDEN:
        // The restricted icon is posted to the main looper, so the view update runs on the UI
        // thread whatever thread calls this listener.
        new Handler(Looper.getMainLooper()).post(new RestrictedImageTask(viewHolder, context));
        break;

      default:
        // Codes such as 404 or 500 land here, and unlike the 403 case this call runs directly on
        // the calling thread.
        ImageLoader.instance().loadImagePlaceHolder(viewHolder.previewImage, attachment);
        break;
    }
  }
}
