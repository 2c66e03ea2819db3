/*
 * A Picasso listener that only logs a failed image load as a warning, with the exception and the
 * URI, labelled as an unencrypted picture.
 */
package app.image.task;

import android.net.Uri;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

public final class UnencryptedPictureErrorListener implements Picasso.Listener {

    /**
     * Holds no state, so this one shared instance serves any caller.
     */
    public static final UnencryptedPictureErrorListener INSTANCE = new UnencryptedPictureErrorListener();

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
        Timber.w(e, "Error while loading unencrypted picture uri: %s", uri);
    }
}
