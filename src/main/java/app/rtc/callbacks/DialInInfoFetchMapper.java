/*
 * Given the string emitted by getRtcToken, builds a Single of the full dial-in info for a stream.
 * It zips three parts: the dial-in numbers, the user's pin for that string and a stream access
 * code requested with it. A DialInInfo is built only when all three succeed, and
 * RtcErrorResetAction runs if any of them fails.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.rtc.DialInAccessCodeRequest;
import com.torrotra.android.core.api.request.rtc.DialInNumbersRequest;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Func1;

public final class DialInInfoFetchMapper implements Func1 {
    public final MeetingAccessManager meetingAccessManager;
    public final String userId;
    public final String streamId;

    public DialInInfoFetchMapper(final MeetingAccessManager meetingAccessManager, final String userId, final String streamId) {
        this.meetingAccessManager = meetingAccessManager;
        this.userId = userId;
        this.streamId = streamId;
    }

    @Override
    public final Object call(final Object o) {
        final String s = (String)o;
        // Dial-in numbers are requested once and kept on the manager
        if (meetingAccessManager.dataResponseCache == null) {
            // cache() makes the numbers request run at most once and replay its response, so later
            // calls reuse it for as long as the field stays set.
            meetingAccessManager.dataResponseCache = DataServer.instance().execute(new DialInNumbersRequest()).cache().toSingle();
        }
        // Combine numbers, user pin and access code; cached state is cleared on error
        return rx.Single.zip(meetingAccessManager.dataResponseCache, meetingAccessManager.getUserPin(userId, s), DataServer.instance().execute(new DialInAccessCodeRequest(streamId, s)).toSingle(), MeetingAccessManager.DialInInfo::new).doOnError(new RtcErrorResetAction(meetingAccessManager));
    }
}
