package app.presentationml.webview;

import com.torrotra.android.core.api.response.DataResponse;

import m.c0.c_2;
import m.o;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Defines the mapping to convert the pod version DataResponse to the version string.
 */
public final class PodVersionFunc implements c_2 {

    public static final PodVersionFunc INSTANCE = new PodVersionFunc();

    @Override
    public final Object call(Object value) {
        String version = ((DataResponse)value).getString("version");
        // A response without a "version" string becomes an error, so null is never passed on as
        // the version.
        if(version == null) {
            return o.e(new Throwable("Pod version is missing from server response."));
        }

        return new ScalarSynchronousObservable<>(version);
    }
}
