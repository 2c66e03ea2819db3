/*
 * Shows a bitmap in an ImageView, or the icon for the file's type when there is no bitmap.
 * VideoThumbnailViewTask posts it through ImageLoader.mainHandler.
 */
package app.image.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrotra.android.utils.Utils;

public final class BitmapDisplayTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final String fileName;

    public BitmapDisplayTask(Bitmap bitmap, ImageView imageView, String fileName) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // A null bitmap is what VideoThumbnailViewTask passes when no thumbnail could be created.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Fall back to the icon of the file type.
            imageView.setImageResource(Utils.getFileIconResId(fileName));
        }
    }
}
