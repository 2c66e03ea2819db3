/*
 * Maps a room DataResponse to an Observable that first runs the manager's joinRoom Completable for
 * that response. Only after the join completes does it emit the response's StreamData, so
 * downstream steps get the stream after the join.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class MeetingRoomStreamMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;

    public MeetingRoomStreamMapper(final MeetingAccessManager meetingAccessManager) {
        this.meetingAccessManager = meetingAccessManager;
    }

    @Override
    public final Object call(final Object o) {
        final DataResponse dataResponse = (DataResponse)o;
        return meetingAccessManager.joinRoom(dataResponse).andThen(ScalarSynchronousObservable.create((StreamData)dataResponse.get("stream")));
    }
}
