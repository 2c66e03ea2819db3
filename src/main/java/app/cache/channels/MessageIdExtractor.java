/*
 * Guava function that maps a Message to its messageId field; a null input throws
 * NullPointerException.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.Message;

public final class MessageIdExtractor implements com.google.common.base.Function {
   public static final MessageIdExtractor INSTANCE = new MessageIdExtractor();

   @Override
   public final Object apply(Object o) {
      return ((Message) o).messageId;
   }
}
