package com.torrotra.android.attachments.videos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.utils.ToastUtils;

/**
 * An activity to display a video.
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * Display error message and terminate
     */
    public void displayErrorAndFinish() {
        // Also reached from VideoPlayerFragment.finishWithError when arguments are missing or
        // playback fails.
        ToastUtils.showDefaultToast(this, R.string.str_video_play_error);
        finish();
    }

    /**
     * Create an {@link Intent} to display a video saved under a specific {@link Uri}.
     *
     * @param context the {@link Intent} processing context.
     * @param videoUri the file {@link Uri} which will be played.
     *
     * @return an {@link Intent} object showing a video. If video file could not be opened, a toast
     *         displays the error message and terminates.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull Uri videoUri) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // The key must match the one read back in onInitializedCreate.
        intent.putExtra("video_uri", videoUri);
        return intent;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Screenshots are not forced off for this screen, and final keeps subclasses from changing
        // that.
        return false;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setupToolbarWithClose("");
        if (savedInstanceState != null) {
            return; // No need to recreate the Fragment if it was previously created.
        }
        Uri videoUri = (Uri) getIntent().getParcelableExtra("video_uri");
        // A missing extra leaves nothing to play, so the user gets a toast and the activity
        // closes.
        if (videoUri == null) {
            displayErrorAndFinish();
            return;
        }
        VideoPlayerFragment fragment = VideoPlayerFragment.createFragment(videoUri);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add keeps at most one player fragment in the container.
        fragmentTransaction.replace(R.id.video_player_fragment, fragment);
        fragmentTransaction.commit();
    }
}
