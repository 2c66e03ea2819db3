/*
 * Immutable context for a checked text, made only through the nested Builder. Each setter returns
 * the builder for chaining, and build() hands the builder to the private constructor, which reads
 * every field once. Only the type has a default, MESSAGE. Every other value stays null unless its
 * setter is called.
 */
package com.torrotra.android.profanity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.Collection;

/**
 * What a checked text belongs to, so that a violation can be reported with its context.
 */
public class ProfanityCheckerData {

    @NonNull
    private final ProfanityCheckerType type;
    @Nullable
    private final StreamData streamData;
    @Nullable
    private final Channel channel;
    @Nullable
    private final String streamId;
    @Nullable
    private final String text;
    @Nullable
    private final Collection<Entity> entities;

    /**
     * Values are taken at build time, so setting the builder again afterwards leaves an already
     * built object unchanged.
     */
    private ProfanityCheckerData(@NonNull Builder builder) {
        type = builder.type;
        streamData = builder.streamData;
        channel = builder.channel;
        streamId = builder.streamId;
        text = builder.text;
        entities = builder.entities;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public ProfanityCheckerType getType() { return type; }
    @Nullable
    public StreamData getStreamData() { return streamData; }
    @Nullable
    public Channel getChannel() { return channel; }
    @Nullable
    public String getStreamId() { return streamId; }
    @Nullable
    public String getText() { return text; }
    @Nullable
    public Collection<Entity> getEntities() { return entities; }

    public static class Builder {
        /**
         * MESSAGE unless type() is called, so a builder used without it builds data for a message
         * check.
         */
        private ProfanityCheckerType type = ProfanityCheckerType.MESSAGE;
        private StreamData streamData;
        private Channel channel;
        private String streamId;
        private String text;
        private Collection<Entity> entities;

        @NonNull
        public Builder type(@NonNull ProfanityCheckerType type) { this.type = type; return this; }
        @NonNull
        public Builder streamData(@Nullable StreamData streamData) { this.streamData = streamData; return this; }
        @NonNull
        public Builder channel(@Nullable Channel channel) { this.channel = channel; return this; }
        @NonNull
        public Builder streamId(@Nullable String streamId) { this.streamId = streamId; return this; }
        @NonNull
        public Builder text(@Nullable String text) { this.text = text; return this; }
        @NonNull
        public Builder entities(@Nullable Collection<? extends Entity> entities) {
            // Copies the given entities into a new list, so later changes to the caller's
            // collection do not show here. A null argument stays null rather than becoming an
            // empty list. The copy also turns a collection of an Entity subtype into a
            // Collection<Entity>.
            this.entities = entities != null ? new java.util.ArrayList<>(entities) : null;
            return this;
        }

        @NonNull
        public ProfanityCheckerData build() {
            return new ProfanityCheckerData(this);
        }
    }
}
