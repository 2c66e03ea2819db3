/*
 * Branches on a dial-in entitlement flag. When the flag is true, it fetches an RTC token and then,
 * through DialInLookupMapper, a DialInInfo holding only the user's pin. When it is false, it
 * returns a Single of an empty DialInInfo without making any request.
 */
package app.rtc.callbacks;

import rx.internal.util.ScalarSynchronousSingle;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class DialInNumbersFetchMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;
    public final String userId;

    public DialInNumbersFetchMapper(final MeetingAccessManager meetingAccessManager, final String userId) {
        this.meetingAccessManager = meetingAccessManager;
        this.userId = userId;
    }

    @Override
    public final Object call(final Object o) {
        final Boolean b = (Boolean)o;
        if (b) {
            return meetingAccessManager.getRtcToken().flatMap((Func1)new DialInLookupMapper(meetingAccessManager, userId));
        }
        // Not entitled: emit empty dial-in info
        return ScalarSynchronousSingle.create(new MeetingAccessManager.DialInInfo());
    }
}
