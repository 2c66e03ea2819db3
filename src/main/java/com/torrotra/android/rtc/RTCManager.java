/*
 * Implements IRTCManager with no calling behavior: lifecycle, notification, session and audio
 * methods do nothing, and queries return fixed answers such as false, 0, null or an empty array,
 * set or list. Callers therefore see that the user cannot take part in calls, that no meeting
 * exists or is joined, and that no activity intent or join view is available.
 */
package com.torrotra.android.rtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.framework.IRTCManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class RTCManager implements IRTCManager {

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setProximityEnabled(boolean enabled) {

    }

    @Override
    public void onHostResume(@Nullable Activity hostingActivity) {

    }

    @Override
    public void onHostPause(@Nullable Activity hostingActivity) {

    }

    @Override
    public void onHostDestroy(@Nullable Activity hostingActivity) {

    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {

    }

    @Override
    public void refreshSessions() {

    }

    @Override
    public void refreshSessionForStreamId(@NonNull String streamIdBase64) {

    }

    @Override
    public @NonNull Observable<Boolean> canParticipateInCalls() {
        // Emits a single false and completes, so callers that wait on this check get an answer at
        // once.
        return Observable.just(Boolean.FALSE);
    }

    @Override
    public @NonNull Observable<Boolean> entitlementsIsScreenSharingOnlyAsync() {
        return Observable.just(Boolean.FALSE);
    }

    @Override
    public void incomingCallNotification(
            @NonNull String roomName,
            @NonNull String streamId,
            @NonNull String callerUserLogin) {

    }

    @Override
    public void removeIncomingCallNotification() {

    }

    @Override
    public @Nullable Intent createRtcActivityIntent(@NonNull Context context) {
        // Null means there is no call screen to launch, which the @Nullable contract allows.
        return null;
    }

    @Override
    public @Nullable View doJoin(
            @NonNull Context context,
            @NonNull String streamIdBase64) {
        return null;
    }

    @Override
    public void startMeeting(@NonNull Context context, @NonNull String streamIdBase64, @Nullable  NewMeetingCallback callback) {

    }

    @Override
    public boolean meetingExistsForStreamId(@NonNull String streamIdBase64) {
        return false;
    }

    @Override
    public boolean isJoined(@Nullable String streamIdBase64) {
        return false;
    }

    @Override
    public void hangup(@Nullable String streamIdBase64) {

    }

    @Override
    public int getMaxSessionSize() {
        // Both size limits report 0, so any positive participant count exceeds them.
        return 0;
    }

    @Override
    public int getMaxConferenceSize() { return 0; }

    @Override
    public int getNumberOfParticipantsInMeeting(@NonNull String streamIdBase64) {
        return 0;
    }

    @Override
    public @NonNull String[] getStreamIdsWithOngoingMeeting() {
        // A new zero-length array on each call keeps the @NonNull contract.
        return new String[0];
    }

    @Override
    public @NonNull List<Map> getConnectedParticipantsInMeeting(@NonNull String streamIdBase64) {
        // Shared immutable empty collections; adding to them throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public @NonNull Set<String> getUniqueIdsForConnectedParticipantsInMeeting(@NonNull String streamIdBase64) {
        return Collections.emptySet();
    }

    @Override
    public @NonNull Set<String> getAudioDevices() {
        // Unlike the collections above, this returns a new mutable HashSet on each call.
        return new HashSet<>();
    }

    @Override
    public @Nullable String getCurrentAudioDevice() {
        // No current route is reported, and setAudioDevice ignores its argument.
        return null;
    }

    @Override
    public void setAudioDevice(@NonNull String device)  { }




}
