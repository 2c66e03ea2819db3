/*
 * Pairs a required Message with optional StreamData and gives the pair value semantics. equals and
 * hashCode both use exactly these two fields and handle null, so equal details share a hash code.
 * equals tests instanceof rather than the exact class, so a subclass instance can equal a
 * MessageDetail.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * A container for a message and additional metadata.
 */
public class MessageDetail {

  @NonNull public final Message message;
  @Nullable public final StreamData streamData;

  public MessageDetail(@NonNull final Message message) {
    // Leaves streamData null, so getStreamData returns null for details built this way.
    this(message, null);
  }

  public MessageDetail(@NonNull final Message message, @Nullable final StreamData streamData) {
    this.message = message;
    this.streamData = streamData;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof MessageDetail)) return false;
    final MessageDetail that = (MessageDetail) o;
    return Objects.equal(message, that.message) &&
        Objects.equal(streamData, that.streamData);
  }

  @NonNull
  public Message getMessage() {
    return message;
  }

  @Nullable
  public StreamData getStreamData() {
    return streamData;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{message, streamData});
  }
}
