package app.rtc.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.rtc.MeetingLinkRequest;

import m.c0.c_2;

/**
 * Requests the meeting link for a fixed meeting id, using the value emitted to call() as the
 * second request argument.
 */
public final class MeetingLinkFetchMapper implements c_2 {
    public final String meetingId;

    public MeetingLinkFetchMapper(final String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public final Object call(final Object o) {
        return DataServer.instance().execute(new MeetingLinkRequest(this.meetingId, (String)o)).u();
    }
}
