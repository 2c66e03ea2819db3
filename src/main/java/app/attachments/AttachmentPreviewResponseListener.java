/*
 * Watches the HTTP status of a preview image load and marks the preview cell restricted on a 403.
 * Other codes leave the flag unchanged, so this listener never clears it.
 */
package app.attachments;

import com.torrotra.android.attachments.AttachmentPreviewCell;
import com.torrotra.android.utils.image.ImageLoader;

public final class AttachmentPreviewResponseListener implements ImageLoader.IResponseCodeListener {
  public final AttachmentPreviewCell preview;

  public AttachmentPreviewResponseListener(AttachmentPreviewCell preview) {
    this.preview = preview;
  }

  @Override
  public void onResponseCodeReceived(String url, int code) {
    if (code == 403) {
      preview.isRestricted = true;
    }
  }
}
