package app.presentationml.webview;

import com.torrotra.android.views.presentationml.exceptions.MissingMessageException;

import rx.functions.Func1;
import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Defines the mapping function from Message to an Observable of the Message that errors with a MissingMessageException
 * when the message is null.
 */
public final class RequireMessageFunc implements Func1 {

    public static final RequireMessageFunc INSTANCE = new RequireMessageFunc();

    @Override
    public final Object call(Object message) {
        // Only null fails; any non-null message passes through unchanged, with no check of fields
        // such as threadId.
        return message == null ? Observable.error(new MissingMessageException()) : ScalarSynchronousObservable.create(message);
    }
}
