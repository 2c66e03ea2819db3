// Stand-in for ExoPlayer 2.12 (com.google.android.exoplayer:exoplayer), which the registry does not
// serve: only what VideoPlayerFragment and ExoPlayerEventListener use.
package com.google.android.exoplayer2;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.List;

public final class MediaItem {
    @Nullable
    public final PlaybackProperties playbackProperties;

    private MediaItem(@Nullable PlaybackProperties playbackProperties) {
        this.playbackProperties = playbackProperties;
    }

    public static final class PlaybackProperties {
        public final Uri uri;
        @Nullable
        public final Object tag;

        private PlaybackProperties(Uri uri, @Nullable Object tag) {
            this.uri = uri;
            this.tag = tag;
        }
    }

    public static final class Builder {
        @Nullable
        private Uri uri;

        public Builder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Drops the stream keys, and setSubtitles below drops its list, unlike ExoPlayer, whose
         * builder keeps both.
         */
        public Builder setStreamKeys(@Nullable List<?> streamKeys) {
            return this;
        }

        public Builder setSubtitles(@Nullable List<?> subtitles) {
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri != null ? new PlaybackProperties(uri, null) : null);
        }
    }
}
