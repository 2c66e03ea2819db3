/*
 * Branches on a dial-in entitlement flag to produce full dial-in info. When the flag is true, it
 * fetches an RTC token and then DialInInfoFetchMapper, which adds the dial-in numbers and the
 * stream's access code to the pin. When it is false, it yields an empty DialInInfo without any
 * server calls.
 */
package app.rtc.callbacks;

import rx.internal.util.ScalarSynchronousSingle;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class DialInOrLinkMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;
    public final String userId;
    public final String streamId;

    public DialInOrLinkMapper(final MeetingAccessManager meetingAccessManager, final String userId, final String streamId) {
        this.meetingAccessManager = meetingAccessManager;
        this.userId = userId;
        this.streamId = streamId;
    }

    @Override
    public final Object call(final Object o) {
        final Boolean b = (Boolean)o;
        if (b) {
            return meetingAccessManager.getRtcToken().flatMap((Func1)new DialInInfoFetchMapper(meetingAccessManager, userId, streamId));
        }
        // Not entitled: emit empty dial-in info
        return ScalarSynchronousSingle.create(new MeetingAccessManager.DialInInfo());
    }
}
