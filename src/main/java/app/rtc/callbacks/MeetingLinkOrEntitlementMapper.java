/*
 * Branches on a meeting-link entitlement flag. When it is true, it fetches an RTC token and then
 * the meeting link through MeetingLinkFetchMapper. When it is false, it fails at once with an
 * Exception whose message is "No Entitlement", which subscribers receive as an error.
 */
package app.rtc.callbacks;

import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class MeetingLinkOrEntitlementMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;
    public final String meetingId;

    public MeetingLinkOrEntitlementMapper(final MeetingAccessManager meetingAccessManager, final String meetingId) {
        this.meetingAccessManager = meetingAccessManager;
        this.meetingId = meetingId;
    }

    @Override
    public final Object call(final Object o) {
        final Boolean b = (Boolean)o;
        if (b) {
            return meetingAccessManager.getRtcToken().flatMap((Func1)new MeetingLinkFetchMapper(meetingId));
        }
        return rx.Single.error((Throwable)new Exception("No Entitlement"));
    }
}
