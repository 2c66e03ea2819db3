/*
 * A Picasso listener that only logs a failed image load as a warning, with the exception and the
 * URI, labelled as an encrypted picture.
 */
package app.image.task;

import android.net.Uri;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

public final class EncryptedPictureErrorListener implements Picasso.Listener {

    /**
     * Holds no state, so this one shared instance serves any caller.
     */
    public static final EncryptedPictureErrorListener INSTANCE = new EncryptedPictureErrorListener();

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
        Timber.w(e, "Error while loading encrypted picture uri: %s", uri);
    }
}
