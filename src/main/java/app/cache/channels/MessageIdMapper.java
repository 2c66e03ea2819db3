/*
 * Guava Function, shared as one stateless INSTANCE, that returns the messageId field of each
 * Message passed in.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Maps a non-null Message to its messageId.
 */
public final class MessageIdMapper implements com.google.common.base.Function {
   public static final MessageIdMapper INSTANCE = new MessageIdMapper();

   @Override
   public final Object apply(Object o) {
      // A null input throws NullPointerException and a non-Message input throws
      // ClassCastException.
      return ((Message) o).messageId;
   }
}
