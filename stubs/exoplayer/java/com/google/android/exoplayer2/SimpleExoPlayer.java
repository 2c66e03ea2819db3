// Stand-in for ExoPlayer 2.12 (com.google.android.exoplayer:exoplayer), which the registry does not
// serve: only what VideoPlayerFragment and ExoPlayerEventListener use.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one local media source with the platform MediaPlayer and reports its states to the
 * listeners on the player looper.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingSeekMs;

    private SimpleExoPlayer(Context context, Looper looper) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(looper);
    }

    public static final class Builder {
        private final Context context;
        private Looper looper = Looper.getMainLooper();

        /**
         * Keeps only the context and ignores the renderers factory, track selector, media source
         * factory, load control, bandwidth meter and analytics collector, unlike ExoPlayer, whose
         * builder creates the player from them.
         */
        public Builder(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
                MediaSourceFactory mediaSourceFactory, LoadControl loadControl, BandwidthMeter bandwidthMeter,
                AnalyticsCollector analyticsCollector) {
            this.context = context;
        }

        /**
         * Ignored here, as is the clock in setClock below, while ExoPlayer's builder applies both
         * settings.
         */
        public Builder setUseLazyPreparation(boolean useLazyPreparation) {
            return this;
        }

        public Builder setClock(Clock clock) {
            return this;
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context, looper);
        }
    }

    /** Shows the video on the holder once it has a surface; PlayerView hands its surface here. */
    public void setVideoSurfaceHolder(@Nullable SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> handler.post(() -> {
            if (mediaPlayer != mp) {
                return;
            }
            if (pendingSeekMs > 0) {
                mp.seekTo((int) pendingSeekMs);
            }
            changeState(STATE_READY);
            for (EventListener listener : listeners) {
                listener.onIsLoadingChanged(false);
            }
            if (playWhenReady) {
                mp.start();
            }
        }));
        player.setOnCompletionListener(mp -> handler.post(() -> changeState(STATE_ENDED)));
        player.setOnErrorListener((mp, what, extra) -> {
            handler.post(() -> fail(new IOException("MediaPlayer error " + what + "/" + extra)));
            return true;
        });
        try {
            player.setDataSource(context, mediaSource.getUri());
            if (surfaceHolder != null) {
                setVideoSurfaceHolder(surfaceHolder);
            }
            changeState(STATE_BUFFERING);
            for (EventListener listener : listeners) {
                listener.onIsLoadingChanged(true);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    private void fail(Exception cause) {
        release();
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void changeState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlaybackStateChanged(state);
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayWhenReadyChanged(playWhenReady, 1);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public int getCurrentWindowIndex() {
        // Always 0 here, whereas ExoPlayer reports the index of the window that is playing in its
        // timeline.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && playbackState == STATE_READY ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // The window index is ignored and no position discontinuity is reported, unlike ExoPlayer,
        // which seeks in the given window and tells listeners of the seek.
        pendingSeekMs = positionMs;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        playbackState = STATE_IDLE;
    }
}
