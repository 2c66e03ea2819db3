/*
 * Drives an in-call screen for one stream. It forwards audio device queries and changes, and
 * hangup, to the RTC manager, and turns meeting events into view calls. onMeetingEvent is
 * delivered on the main thread and switches on the event type's ordinal. Ordinals 4 and 11 end the
 * call only when the event concerns this stream; the other handled ordinals act on any stream's
 * event. meetingFailed records a failure event for callers of meetingHasFailed.
 */
package com.torrotra.android.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.eventbus.MeetingEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcPresenter extends BasePresenter<IRtcView> {
    @NonNull public final String streamId;

    /**
     * Set on ordinal 8 and never cleared afterwards.
     */
    public boolean meetingFailed;

    public RtcPresenter(@NonNull String streamId) {
        super(new IRtcView.Proxy());
        this.streamId = streamId;
    }

    public String getCurrentAudioDevice() {
        return BaseApp.getCoreComponentFactory().getRTCManager().getCurrentAudioDevice();
    }

    @NonNull
    public String getStreamId() {
        return streamId;
    }

    public void leaveCall() {
        // The view is told first, then the RTC manager hangs up this stream.
        getView().leaveCall();
        BaseApp.getCoreComponentFactory().getRTCManager().hangup(streamId);
    }

    public boolean meetingHasFailed() { return meetingFailed; }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingEvent(MeetingEvent meetingEvent) {
        // Cases are MeetingEvent.EventType ordinals
        switch (meetingEvent.mType.ordinal()) {
            // Matching by ordinal means a change in the enum's constant order changes which branch
            // runs.
            case 11:
            case 4:
                if (meetingEvent.mStreamId.equals(streamId)) {
                    getView().leaveCall();
                }
                break;
            case 5:
                // showAtCapacity receives true when no meeting exists for this stream.
                getView()
                        .showAtCapacity(
                                !BaseApp.getCoreComponentFactory()
                                        .getRTCManager()
                                        .meetingExistsForStreamId(streamId));
                break;
            case 6:
                getView().showParticipantLimitReached();
                break;
            case 7:
                getView().showChatTooLarge();
                break;
            case 8:
                getView().showMeetFailed();
                meetingFailed = true;
                break;
            case 14:
                getView().showActionBar();
                break;
            case 15:
                getView().hideActionBar();
                break;
        }
    }

    public void setAudioDevice(@NonNull String device) {
        BaseApp.getCoreComponentFactory().getRTCManager().setAudioDevice(device);
    }

    public void showAudioDevices() {
        getView()
                .showAudioDevices(
                        BaseApp.getCoreComponentFactory().getRTCManager().getAudioDevices(),
                        getCurrentAudioDevice());
    }

    @Override
    public void takeView(@NonNull IRtcView view) {
        super.takeView(view);
    }
}
