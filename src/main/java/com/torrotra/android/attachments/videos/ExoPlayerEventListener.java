/*
 * Gives every Player.EventListener callback an empty default body, so an anonymous listener such
 * as the one in VideoPlayerFragment can override only the events it handles. The one default that
 * does work is onIsLoadingChanged, which hands the flag on to onLoadingChanged. An implementer
 * that overrides only onLoadingChanged therefore still hears loading changes when the player calls
 * the newer method.
 */
package com.torrotra.android.attachments.videos;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Player event listener with empty default callbacks, so implementers only override what they need.
 */
public interface ExoPlayerEventListener extends Player.EventListener {
    @Override
    default void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
    }

    @Override
    default void onIsLoadingChanged(boolean isLoading) {
        // Forwarding keeps the two loading callbacks in step; an override of onIsLoadingChanged
        // that does not call onLoadingChanged breaks that link for its class.
        onLoadingChanged(isLoading);
    }

    @Override
    default void onLoadingChanged(boolean isLoading) {
    }

    @Override
    default void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    default void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    }

    @Override
    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    default void onPlaybackStateChanged(int state) {
    }

    /**
     * Kept as an empty default next to onPlayWhenReadyChanged and onPlaybackStateChanged, so
     * implementers may override either the combined callback or the split ones.
     */
    @Override
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    default void onSeekProcessed() {
    }

    @Override
    default void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    default void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    default void onPositionDiscontinuity(int reason) {
    }

    @Override
    default void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }
}
