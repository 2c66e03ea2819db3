/*
 * Builds a video thumbnail for a Picasso Target. It extracts a frame at the given size, applies
 * the loader's own transformation and then an optional extra one, and posts a
 * BitmapLoadedCallbackTask through ImageLoader.mainHandler, so the callback runs on that handler
 * rather than on the thread running this task.
 */
package app.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import com.torrotra.android.utils.BitmapUtils;
import com.torrotra.android.utils.image.ImageLoader;

public final class VideoThumbnailTask implements Runnable {
    public final ImageLoader imageLoader;
    public final Context context;
    public final Uri uri;
    public final int size;
    public final Transformation postTransform;
    public final Target callback;

    public VideoThumbnailTask(
        ImageLoader imageLoader,
        Context context,
        Uri uri,
        int size,
        Transformation postTransform,
        Target callback
    ) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.uri = uri;
        this.size = size;
        this.postTransform = postTransform;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.createVideoThumbnail(context, uri, size);
        // On a null thumbnail both transforms are skipped, and the callback later receives
        // onBitmapFailed.
        if (bitmap != null) {
            bitmap = imageLoader.transformation.transform(bitmap);
            // postTransform is optional. The loader's transformation always runs first, so the
            // extra one receives the already transformed bitmap.
            if (postTransform != null) {
                bitmap = postTransform.transform(bitmap);
            }
        }
        // Deliver the result to the callback through the loader's handler.
        ImageLoader.mainHandler.post(new BitmapLoadedCallbackTask(bitmap, callback));
    }
}
