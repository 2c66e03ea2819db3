/*
 * Guava predicate that keeps only non-null elements when filtering collections that may hold null
 * messages.
 */
package app.cache.channels;

import com.torrotra.android.core.api.coreObjects.Message;

public final class NonNullMessageFilter implements com.google.common.base.Predicate {
   public static final NonNullMessageFilter INSTANCE = new NonNullMessageFilter();

   @Override
   public final boolean apply(Object o) {
      return (Message) o != null;
   }
}
