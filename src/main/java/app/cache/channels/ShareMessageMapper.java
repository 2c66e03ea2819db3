/*
 * Guava function that maps a Message to its shareMessage field; a null input throws
 * NullPointerException.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.Message;

public final class ShareMessageMapper implements com.google.common.base.Function {
   public static final ShareMessageMapper INSTANCE = new ShareMessageMapper();

   @Override
   public final Object apply(Object o) {
      return ((Message) o).shareMessage;
   }
}
