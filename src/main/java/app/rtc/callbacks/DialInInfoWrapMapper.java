/*
 * Stateless Func1, shared via INSTANCE, that wraps a user-pin DataResponse in a ready Single of
 * DialInInfo. The numbers and access-code parts of that DialInInfo are null.
 */
package app.rtc.callbacks;

import rx.internal.util.ScalarSynchronousSingle;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class DialInInfoWrapMapper implements Func1 {
    public static final DialInInfoWrapMapper INSTANCE;

    static {
        INSTANCE = new DialInInfoWrapMapper();
    }

    @Override
    public final Object call(final Object o) {
        return ScalarSynchronousSingle.create(new MeetingAccessManager.DialInInfo(null, (DataResponse)o, null));
    }
}
