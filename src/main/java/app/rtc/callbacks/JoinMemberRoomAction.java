/*
 * No-argument callback that reads the "stream" entry from a captured DataResponse and has the
 * meeting manager's rooms manager join it as a member room.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.MeetingAccessManager;

public final class JoinMemberRoomAction implements rx.functions.Action0 {
    public final MeetingAccessManager meetingAccessManager;
    public final DataResponse response;

    public JoinMemberRoomAction(final MeetingAccessManager meetingAccessManager, final DataResponse response) {
        this.meetingAccessManager = meetingAccessManager;
        this.response = response;
    }

    @Override
    public final void call() {
        // The cast assumes the "stream" entry holds a StreamData.
        this.meetingAccessManager.roomsManager.joinMemberRoom((StreamData)this.response.get("stream"));
    }
}
