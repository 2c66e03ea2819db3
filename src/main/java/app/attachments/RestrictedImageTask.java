/*
 * Replaces a view holder's preview image with the restricted-image icon, tinted with the
 * blocked-attachment color. It changes views, so ThumbnailErrorHandler posts it to the main
 * looper.
 */
package app.attachments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsViewHolder;
import com.torrotra.android.utils.ColorsUtil;

public final class RestrictedImageTask implements Runnable {
  public final AttachmentsViewHolder viewHolder;
  public final Context context;

  public RestrictedImageTask(AttachmentsViewHolder viewHolder, Context context) {
    this.viewHolder = viewHolder;
    this.context = context;
  }

  @Override
  public void run() {
    Drawable previewDrawable = context.getResources().getDrawable(R.drawable.ic_image_restricted);
    // The tint is applied to the drawable before it is set on the image view, so the icon first
    // appears already tinted.
    ColorsUtil.setTint(previewDrawable, R.color.blocked_attachment_tint);
    viewHolder.previewImage.setImageDrawable(previewDrawable);
  }
}
