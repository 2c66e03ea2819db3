/*
 * Reports a finished bitmap to a Picasso Target, calling onBitmapLoaded for a non-null bitmap and
 * onBitmapFailed otherwise. VideoThumbnailTask posts it through ImageLoader.mainHandler.
 */
package app.image.task;

import android.graphics.Bitmap;

import com.squareup.picasso.Target;

public final class BitmapLoadedCallbackTask implements Runnable {
    public final Bitmap bitmap;
    public final Target callback;

    public BitmapLoadedCallbackTask(Bitmap bitmap, Target callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            // Both the load source here and the error drawable below are passed as null, so the
            // target must accept null arguments.
            callback.onBitmapLoaded(bitmap, null);
        } else {
            callback.onBitmapFailed(null);
        }
    }
}
