/*
 * Forwards each transferred byte count to the progress listener of the multipart body it wraps,
 * reading that listener again on every call.
 */
package net.misarex.auth;

import com.torrotra.android.network.ProgressListener;
import com.torrotra.android.network.http.Request;

public final class MultipartProgressListener implements ProgressListener {
    public final Request.MultipartBody body;

    public MultipartProgressListener(Request.MultipartBody body) {
        this.body = body;
    }

    @Override
    public final void transferred(long amount) {
        body.getProgressListener().transferred(amount);
    }
}
