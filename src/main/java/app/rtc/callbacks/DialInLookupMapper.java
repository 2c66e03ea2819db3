/*
 * Given the string emitted by getRtcToken, fetches the user's pin for it. DialInInfoWrapMapper
 * then turns the pin response into a DialInInfo that holds only the pin.
 */
package app.rtc.callbacks;

import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class DialInLookupMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;
    public final String userId;

    public DialInLookupMapper(final MeetingAccessManager meetingAccessManager, final String userId) {
        this.meetingAccessManager = meetingAccessManager;
        this.userId = userId;
    }

    @Override
    public final Object call(final Object o) {
        return this.meetingAccessManager.getUserPin(this.userId, (String)o).flatMap((Func1)DialInInfoWrapMapper.INSTANCE);
    }
}
