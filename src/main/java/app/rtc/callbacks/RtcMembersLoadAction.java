/*
 * Handles the response to a members request for an RTC stream. An error response tells the members
 * manager's listeners that contacts failed to load. Otherwise the stream is fetched asynchronously
 * by the manager's streamId, and RtcContactsLoadCallback handles the result.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.RtcMembersManager;

import rx.functions.Action1;

public final class RtcMembersLoadAction implements Action1 {
    public final RtcMembersManager rtcMembersManager;

    public RtcMembersLoadAction(final RtcMembersManager rtcMembersManager) {
        this.rtcMembersManager = rtcMembersManager;
    }

    @Override
    public final void call(final Object o) {
        final DataResponse dataResponse = (DataResponse)o;
        if (dataResponse.isError()) {
            rtcMembersManager.allListeners().onContactsLoadingFailed();
        }
        else {
            DataServer.instance().getStreamAsync(rtcMembersManager.streamId).subscribe(new RtcContactsLoadCallback(rtcMembersManager));
        }
    }
}
