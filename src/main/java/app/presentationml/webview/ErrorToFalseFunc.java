package app.presentationml.webview;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

/**
 * Converts an error to false as a default value.
 */
public final class ErrorToFalseFunc implements Func1 {

    public static final ErrorToFalseFunc INSTANCE = new ErrorToFalseFunc();

    @Override
    public final Object call(Object error) {
        // Any error, of any type, gives the same FALSE value.
        return ScalarSynchronousSingle.create(Boolean.FALSE);
    }
}
