/*
 * Error side-effect used through doOnError in DialInInfoFetchMapper. The throwable is ignored, and
 * only the manager's RTC token and user pin caches are cleared.
 */
package app.rtc.callbacks;

import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Action1;

public final class RtcErrorResetAction implements Action1 {
    public final MeetingAccessManager meetingAccessManager;

    public RtcErrorResetAction(final MeetingAccessManager meetingAccessManager) {
        this.meetingAccessManager = meetingAccessManager;
    }

    @Override
    public final void call(final Object o) {
        // Drop cached results so the next attempt fetches them again
        this.meetingAccessManager.rtcTokenCache = null;
        this.meetingAccessManager.userPinCache = null;
    }
}
