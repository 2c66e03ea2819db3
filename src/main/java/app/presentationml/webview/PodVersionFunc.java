/*
 * Maps a pod version response to an Observable of its version string, or to an error Observable
 * when the response carries no version.
 */
package app.presentationml.webview;

import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;
import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Defines the mapping to convert the pod version DataResponse to the version string.
 */
public final class PodVersionFunc implements Func1 {

    public static final PodVersionFunc INSTANCE = new PodVersionFunc();

    @Override
    public final Object call(Object value) {
        String version = ((DataResponse)value).getString("version");
        // A null version yields an error rather than an empty or null emission.
        if(version == null) {
            return Observable.error(new Throwable("Pod version is missing from server response."));
        }

        return ScalarSynchronousObservable.create(version);
    }
}
