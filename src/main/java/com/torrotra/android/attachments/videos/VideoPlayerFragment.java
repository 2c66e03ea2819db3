/*
 * Builds an ExoPlayer for the one video Uri passed in its arguments, attaches it to the layout's
 * PlayerView and starts playback. A missing argument or a playback error goes to the hosting
 * VideoPlayerActivity, which shows a toast and finishes. The player field is shared by the
 * lifecycle callbacks: onCreateView creates and prepares it, onStop and onResume toggle play only
 * in playback state 3, onSaveInstanceState stores its position, and onDestroyView releases it.
 * Those callbacks use player without a null check, so they rely on onCreateView having run first.
 */
package com.torrotra.android.attachments.videos;

import timber.log.Timber;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrotra.android.R;
import com.torrotra.android.attachments.BaseAttachmentFragment;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Plays the single video Uri given in its arguments and restores the playback position when
 * recreated. The player is built in onCreateView and player.release() is called in onDestroyView.
 */
public class VideoPlayerFragment extends BaseAttachmentFragment {

    /**
     * Argument key written by createFragment and read back in onCreateView; both sides must use
     * this same constant.
     */
    private static final String VIDEO_URI = "video_uri";
    /**
     * onSaveInstanceState writes player.getCurrentPosition() under this key and onCreateView seeks back to it.
     */
    private static final String SEEK_POSITION = "video_seek_position";

    public PlayerView playerView;
    public ProgressBar loadingView;
    /**
     * Set to a new instance on every onCreateView and released in onDestroyView, so a recreated
     * view never reuses a released player.
     */
    public ExoPlayer player;

    /**
     * Stays null until onCreateView reads it from the arguments, so getAttachmentUri returns null
     * before the view exists.
     */
    @Nullable
    public Uri videoUri;

    @NonNull
    public static VideoPlayerFragment createFragment(@NonNull Uri videoUri) {
        final Bundle args = new Bundle();
        args.putParcelable(VIDEO_URI, videoUri);
        final VideoPlayerFragment result = new VideoPlayerFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    @Nullable
    public Uri getAttachmentUri() {
        return videoUri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        loadingView = view.findViewById(R.id.loading_view);
        playerView = view.findViewById(R.id.video_view);
        Context context = getContext();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Looper looper = Util.getCurrentOrMainLooper();
        Clock clock = Clock.DEFAULT;
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(clock);
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        player = new SimpleExoPlayer.Builder(context,
                renderersFactory,
                trackSelector,
                new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context), new DefaultExtractorsFactory()),
                loadControl,
                bandwidthMeter,
                analyticsCollector)
                .setUseLazyPreparation(true)
                .setClock(clock)
                .setLooper(looper)
                .build();
        long currentPos = 0L;
        if (savedInstanceState != null) {
            // Bundle.getLong returns 0 when the key is absent, so a state saved without a position
            // restarts at the beginning; otherwise this is the millisecond position written by
            // onSaveInstanceState.
            currentPos = savedInstanceState.getLong(SEEK_POSITION);
        }

        Bundle args = getArguments();
        Context videContext;
        // Missing arguments or a detached fragment go to finishWithError; the player built above
        // is then never attached or prepared, but the inflated view is still returned.
        if (args == null || (videContext = getContext()) == null) {
            finishWithError();
        } else {
            playerView.setPlayer(player);
            videoUri = args.getParcelable(VIDEO_URI);
            loadingView.setVisibility(View.VISIBLE);
            // Data source for the video; the second argument is the user-agent string the factory
            // passes on to HTTP requests.
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(videContext, "DOES_NOT_SUPPORT_HTTP_PLAYBACK");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            Uri uri = videoUri;
            Collections.emptyList();
            Collections.emptyMap();
            List streamKeys = Collections.emptyList();
            List subtitles = Collections.emptyList();
            MediaItem.PlaybackProperties playbackProperties;
            String mediaId;
            if (uri != null) {
                playbackProperties = new MediaItem.Builder().setUri(uri).setStreamKeys(streamKeys).setSubtitles(subtitles).build().playbackProperties;
                mediaId = uri.toString();
            } else {
                mediaId = null;
                playbackProperties = null;
            }
            // When the argument Bundle held no Uri, both values are null here and these checks
            // throw NullPointerException before any media source is built.
            Objects.requireNonNull(mediaId);
            Objects.requireNonNull(playbackProperties);
            // Single-file progressive source with the default load-error policy; the loader checks
            // whether to keep loading after every 1,048,576 bytes read, and the tag and uri come
            // from the MediaItem built above.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576)
                    .setTag(playbackProperties.tag).createMediaSource(playbackProperties.uri);
            player.addListener(new ExoPlayerEventListener() {
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    onLoadingChanged(isLoading);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Any playback error is logged with its stack trace and then closes the screen
                    // through the activity's toast-and-finish path.
                    Timber.e(error, "Could not play video");
                    finishWithError();
                }
            });
            // The seek comes after prepare, in the current window, so the restored position
            // applies to the media just set; currentPos is never negative here, so a fresh start
            // seeks to 0.
            player.prepare(mediaSource);
            if (currentPos > -1L) {
                player.seekTo(player.getCurrentWindowIndex(), currentPos);
            }
            player.setPlayWhenReady(true);
        }
        return view;
    }

    public final void finishWithError() {
        // Does nothing when the fragment is detached; when attached, the host is cast to
        // VideoPlayerActivity, so any other host throws ClassCastException here.
        Activity activity = getActivity();
        if (activity != null) {
            ((VideoPlayerActivity) activity).displayErrorAndFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the check in onStop. Play is requested only in state 3 when player.getPlayWhenReady() is false.
        if (player.getPlaybackState() == 3 && !player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current position in milliseconds so onCreateView can seek back to it after
        // recreation.
        outState.putLong(SEEK_POSITION, player.getCurrentPosition());
    }

    @Override
    public void onStop() {
        // Only the state-3 check is conditional. player.release() runs in onDestroyView.
        if (player.getPlaybackState() == 3 && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releasing before super frees the player built in this view's onCreateView; the player
        // must not be used after this call.
        player.release();
        super.onDestroyView();
    }
}
