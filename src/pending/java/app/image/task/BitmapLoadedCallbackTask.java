package app.image.task;

import android.graphics.Bitmap;

import c.j.b.x;

public final class BitmapLoadedCallbackTask implements Runnable {
    public final Bitmap bitmap;
    public final x callback;

    public BitmapLoadedCallbackTask(Bitmap bitmap, x callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Null means thumbnail creation failed. The callback then gets onBitmapFailed with a null
        // argument.
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap, null);
        } else {
            callback.onBitmapFailed(null);
        }
    }
}
