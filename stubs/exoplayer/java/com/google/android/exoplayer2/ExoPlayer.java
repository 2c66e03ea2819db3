// Stand-in for ExoPlayer 2.12 (com.google.android.exoplayer:exoplayer), which the registry does not
// serve: only what VideoPlayerFragment and ExoPlayerEventListener use.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
