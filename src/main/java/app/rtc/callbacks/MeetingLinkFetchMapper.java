/*
 * Given the string emitted by getRtcToken, requests the meeting link for the stored meeting id
 * through DataServer and returns that request as a Single.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.rtc.MeetingLinkRequest;

import rx.functions.Func1;

public final class MeetingLinkFetchMapper implements Func1 {
    public final String meetingId;

    public MeetingLinkFetchMapper(final String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public final Object call(final Object o) {
        return DataServer.instance().execute(new MeetingLinkRequest(this.meetingId, (String)o)).toSingle();
    }
}
