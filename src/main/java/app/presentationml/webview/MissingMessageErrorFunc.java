package app.presentationml.webview;

import com.torrotra.android.views.presentationml.exceptions.MissingMessageException;

import rx.functions.Func1;
import rx.Observable;

/**
 * Defines the function that maps any error to a missing message error.
 */
public final class MissingMessageErrorFunc implements Func1 {

    public static final MissingMessageErrorFunc INSTANCE = new MissingMessageErrorFunc();

    /**
     * The incoming error is discarded, so its cause and message are lost; callers only ever see
     * MissingMessageException.
     */
    @Override
    public final Object call(Object error) {
        return Observable.error(new MissingMessageException());
    }
}
