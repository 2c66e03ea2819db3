// Stand-in for ExoPlayer 2.12 (com.google.android.exoplayer:exoplayer), which the registry does not
// serve: only what VideoPlayerFragment and ExoPlayerEventListener use.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** A source of media; this stand-in only knows the uri it plays. */
public interface MediaSource {
    Uri getUri();
}
