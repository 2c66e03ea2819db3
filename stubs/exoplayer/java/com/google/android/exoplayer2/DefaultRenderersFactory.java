// Stand-in for ExoPlayer 2.12 (com.google.android.exoplayer:exoplayer), which the registry does not
// serve: only what VideoPlayerFragment and ExoPlayerEventListener use.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
