/*
 * Response-body interceptor that replaces each body with the bytes returned by
 * BitmapUtils.correctExifRotation, falling back to the original body if that call fails.
 */
package com.torrotra.android.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.BitmapUtils;

import java.util.Map;

import timber.log.Timber;

public class ImageExifInterceptor implements Interceptor {

    @Override
    public boolean modifiesResponseBody() {
        return true;
    }

    @Override
    public @Nullable
    byte[] modifyResponseBody(@NonNull Response response, @NonNull Map<String, Object> attributes) {
        byte[] body = response.getBody();
        byte[] rotatedBitmap;
        try {
            rotatedBitmap = BitmapUtils.correctExifRotation(body);
        } catch (final Throwable t) {
            Timber.e(t, "Failed to get Exif orientation");
            rotatedBitmap = body;
        }
        return rotatedBitmap;
    }
}
