package com.torrotra.android.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Facade over the RTC SDK. init sets up the SDK and start starts the client, so init is expected
 * to run before start.
 */
public interface IRTCManager {

    /**
     * Initialize the RTC SDK.
     */
    void init();

    /**
     * start the RTC client.
     */
    void start();

    /**
     * Start a conference.
     *
     * @param activity      The source activity.
     * @param streamId      The streamId for the conference.
     * @param newMeetingCallback call back for new meeting.
     */
    void startMeeting(final @NonNull Context activity, final @NonNull String streamId, final @Nullable NewMeetingCallback newMeetingCallback);

    /**
     * Hang up an existing call.
     *
     * @param conferenceId The id of the conference to hang up.
     */
    void hangup(final @Nullable String conferenceId);

    /**
     * Check to see if user already in a call.
     *
     * @param conferenceId The id of the conference/
     */
    boolean isJoined(final @Nullable String conferenceId);

    /**
     * Stop the RTC client.
     */
    void stop();

    /**
     * Forwards an intent delivered to the host. It may be null, and implementations must accept
     * that.
     */
    void onNewIntent(final @Nullable Intent intent);

    /**
     * Looks up a meeting by stream id.
     */
    boolean meetingExistsForStreamId(final @NonNull String sessionId);

    /**
     * Refresh all sessions.
     */
    void refreshSessions();

    /**
     * Show an incoming call notification.
     *
     * @param conferenceId The id of the conference.
     * @param sessionId    The id of the session.
     * @param title        The title of the conference.
     */
    void incomingCallNotification(final @NonNull String conferenceId,
                                  final @NonNull String sessionId,
                                  final @NonNull String title);

    /**
     * Refresh a specific session.
     *
     * @param sessionId The id of the session.
     */
    void refreshSessionForStreamId(final @NonNull String sessionId);

    /**
     * Takes no id, so it removes whatever incoming call notification is showing.
     */
    void removeIncomingCallNotification();

    /**
     * Return the maximum session size.
     *
     * @return The maximum session size.
     */
    int getMaxSessionSize();

    /**
     * Return the maximum conference size.
     *
     * @return The maximum conference size.
     */
    int getMaxConferenceSize();

    /**
     * Join an in progress meeting.
     *
     * @param context      The context.
     * @param conferenceId The meeting id.
     */
    @Nullable
    View doJoin(final @NonNull Context context, final @NonNull String conferenceId);

    /**
     * The host lifecycle hooks below may receive a null activity, and implementations must not
     * assume one.
     */
    void onHostResume(final @Nullable Activity activity);

    void onHostPause(final @Nullable Activity activity);

    void onHostDestroy(final @Nullable Activity activity);

    /**
     * True if we can participate in calls.
     */
    @NonNull Observable<Boolean> canParticipateInCalls();

    /**
     * Returns the same non-null wrapper type as canParticipateInCalls.
     */
    @NonNull Observable<Boolean> entitlementsIsScreenSharingOnlyAsync();

    /**
     * Declared non-null, so an empty array is returned when no meeting is ongoing.
     */
    @NonNull String[] getStreamIdsWithOngoingMeeting();

    /**
     * May return null, so callers must check before starting an activity.
     */
    @Nullable Intent createRtcActivityIntent(final @NonNull Context context);

    /**
     * Uses raw Map entries, so callers cast the values they read.
     */
    @NonNull List<Map> getConnectedParticipantsInMeeting(final @NonNull String streamId);

    int getNumberOfParticipantsInMeeting(@NonNull String streamId);

    /**
     * @param streamId The stream id for the meeting.
     * @return A list of unique participant ids.
     */
    @NonNull Set<String> getUniqueIdsForConnectedParticipantsInMeeting(final @NonNull String streamId);

    /**
     * Return the audio devices.
     */
    @NonNull Set<String> getAudioDevices();

    /**
     * Return the current audio device.
     *
     * @return The current audio device.
     */
    @Nullable String getCurrentAudioDevice();

    /**
     * Set the audio device.
     *
     * @param audioDeviceKey The audio device key.
     */
    void setAudioDevice(final @NonNull String audioDeviceKey);

    /**
     * Set the proximity sensor enabled/disabled.
     *
     * @param enableProximitySensor The desired state.
     */
    void setProximityEnabled(final boolean enableProximitySensor);

    /**
     * Call back for new meeting.
     */
    interface NewMeetingCallback {

        /**
         * New meeting confirmed.
         */
        void confirmed();

        /**
         * Meeting request cancelled.
         */
        void cancelled();
    }
}
