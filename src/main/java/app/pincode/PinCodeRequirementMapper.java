package app.pincode;

import rx.functions.Func1;
import rx.Observable;

/**
 * Holds no state, so the shared INSTANCE can serve any number of calls.
 */
public final class PinCodeRequirementMapper implements Func1 {
    public static final PinCodeRequirementMapper INSTANCE = new PinCodeRequirementMapper();

    public PinCodeRequirementMapper() { }

    @Override
    public Object call(Object aBoolean) {
        // the incoming value is ignored; the enforcement check is deferred to IsPinCodeRequiredCallable
        return Observable.fromCallable(IsPinCodeRequiredCallable.INSTANCE);
    }
}
