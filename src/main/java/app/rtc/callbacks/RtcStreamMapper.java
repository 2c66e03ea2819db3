/*
 * Takes a DataResponse describing a room and joins it through the meeting manager. Only after that
 * Completable finishes does it emit the StreamData stored under "stream"; a join error reaches
 * subscribers instead of the stream.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class RtcStreamMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;

    public RtcStreamMapper(final MeetingAccessManager meetingAccessManager) {
        this.meetingAccessManager = meetingAccessManager;
    }

    @Override
    public final Object call(final Object o) {
        final DataResponse dataResponse = (DataResponse)o;
        return meetingAccessManager.joinRoom(dataResponse).andThen(ScalarSynchronousObservable.create((StreamData)dataResponse.get("stream")));
    }
}
