package com.torrotra.android.attachments.videos;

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

import c.f.a.b.a2.p0;
import c.f.a.b.b2.l_2;
import c.f.a.b.b2.q;
import c.f.a.b.c2.d_2;
import c.f.a.b.c2.x;
import c.f.a.b.h0;
import c.f.a.b.i1;
import c.f.a.b.j0;
import c.f.a.b.k0;
import c.f.a.b.n1.a_2;
import c.f.a.b.q0;
import c.f.a.b.s1.e_2;
import c.f.a.b.x1.n_2;
import c.f.a.b.x1.p;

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
 * recreated. The player is built in onCreateView and player.a() is called in every onStop.
 */
public class VideoPlayerFragment extends BaseAttachmentFragment {

    private static final String VIDEO_URI = "video_uri";
    /**
     * onSaveInstanceState writes player.K() under this key and onCreateView seeks back to it.
     */
    private static final String SEEK_POSITION = "video_seek_position";

    public PlayerView playerView;
    public ProgressBar loadingView;
    public k0 player;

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
        j0 renderersFactory = new j0(context);
        h0 loadControl = new h0();
        Looper looper = x.n();
        d_2 clock = d_2.a;
        a_2 analyticsCollector = new a_2(clock);
        l_2 bandwidthMeter = l_2.j(context);
        player = new i1(context,
                renderersFactory,
                trackSelector,
                new n_2(new c.f.a.b.b2.n_2(context), new e_2()),
                loadControl,
                bandwidthMeter,
                analyticsCollector,
                true,
                clock,
                looper);
        // First creation starts at 0, and a saved state without the key also reads 0 because
        // getLong defaults to 0.
        long currentPos = 0L;
        if (savedInstanceState != null) {
            currentPos = savedInstanceState.getLong(SEEK_POSITION);
        }

        Bundle args = getArguments();
        Context videContext;
        // Without arguments or a context there is no video to play, so the host activity shows an
        // error and finishes.
        if (args == null || (videContext = getContext()) == null) {
            finishWithError();
        } else {
            playerView.setPlayer(player);
            videoUri = args.getParcelable(VIDEO_URI);
            loadingView.setVisibility(View.VISIBLE);
            c.f.a.b.b2.n_2 dataSourceFactory =
                    new c.f.a.b.b2.n_2(videContext, "DOES_NOT_SUPPORT_HTTP_PLAYBACK");
            e_2 extractorsFactory = new e_2();
            q loadErrorPolicy = new q();
            Uri uri = videoUri;
            Collections.emptyList();
            Collections.emptyMap();
            List streamKeys = Collections.emptyList();
            List subtitles = Collections.emptyList();
            p0.n(true);
            q0.d_2 playbackProperties;
            String mediaId;
            if (uri != null) {
                playbackProperties = new q0.d_2(uri, null, null, streamKeys, null, subtitles, null, null, null);
                mediaId = uri.toString();
            } else {
                mediaId = null;
                playbackProperties = null;
            }
            // A null videoUri leaves both values null, so this throws NullPointerException before
            // any media source is built.
            Objects.requireNonNull(mediaId);
            Objects.requireNonNull(playbackProperties);
            p mediaSource = new p(playbackProperties.a, dataSourceFactory, extractorsFactory, loadErrorPolicy,
                    null, 1048576, playbackProperties.h, null);
            player.m(new ExoPlayerEventListener() {
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    onLoadingChanged(isLoading);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Any playback error is logged and then closes the screen through
                    // finishWithError.
                    Timber.e(error, "Could not play video");
                    finishWithError();
                }
            });
            player.b(mediaSource);
            // A restored position is applied before playback is started below. A value of 0 or
            // more passes this check.
            if (currentPos > -1L) {
                player.g(player.p(), currentPos);
            }
            player.r(true);
        }
        return view;
    }

    public final void finishWithError() {
        // getActivity is null once the fragment is detached, and then nothing is shown. Any host
        // other than VideoPlayerActivity throws ClassCastException on the cast.
        Activity activity = getActivity();
        if (activity != null) {
            ((VideoPlayerActivity) activity).displayErrorAndFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the check in onStop. Play is requested only in state 3 when player.h() is false.
        if (player.v() == 3 && !player.h()) {
            player.r(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SEEK_POSITION, player.K());
    }

    @Override
    public void onStop() {
        // Only the state-3 check is conditional. player.a() runs on every stop.
        if (player.v() == 3 && player.h()) {
            player.r(false);
        }
        player.a();
        super.onStop();
    }
}
