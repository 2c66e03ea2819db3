/*
 * Creates a video thumbnail at the given size and applies the image loader's transformation when a
 * bitmap was produced. It then posts a BitmapDisplayTask through ImageLoader.mainHandler, which
 * shows the thumbnail in the ImageView or, when none was made, the file-type icon for fileName.
 */
package app.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.torrotra.android.utils.BitmapUtils;
import com.torrotra.android.utils.image.ImageLoader;

public final class VideoThumbnailViewTask implements Runnable {
    public final ImageLoader imageLoader;
    public final Context context;
    public final Uri uri;
    public final int size;
    public final ImageView imageView;
    public final String fileName;

    public VideoThumbnailViewTask(
        ImageLoader imageLoader,
        Context context,
        Uri uri,
        int size,
        ImageView imageView,
        String fileName
    ) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.uri = uri;
        this.size = size;
        this.imageView = imageView;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.createVideoThumbnail(context, uri, size);
        // No extra post-transform exists here, unlike VideoThumbnailTask; a null bitmap skips the
        // transformation and stays null.
        Bitmap transformed = bitmap != null ? imageLoader.transformation.transform(bitmap) : bitmap;
        // Display the result through the loader's handler.
        ImageLoader.mainHandler.post(new BitmapDisplayTask(transformed, imageView, fileName));
    }
}
