/*
 * No-argument callback that takes the StreamData stored under "stream" in a captured DataResponse
 * and has the meeting manager's rooms manager join that room when it runs.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.MeetingAccessManager;

public final class JoinRoomAction implements rx.functions.Action0 {
    public final MeetingAccessManager meetingAccessManager;
    public final DataResponse response;

    public JoinRoomAction(final MeetingAccessManager meetingAccessManager, final DataResponse response) {
        this.meetingAccessManager = meetingAccessManager;
        this.response = response;
    }

    @Override
    public final void call() {
        this.meetingAccessManager.roomsManager.joinRoom((StreamData)this.response.get("stream"));
    }
}
