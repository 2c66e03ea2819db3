/*
 * Guava predicate that keeps contacts whose user id differs from the DataServer's current user id,
 * which drops the current user from a list.
 */
package app.search;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;

public final class NotCurrentUserFilter implements com.google.common.base.Predicate {
   public static final NotCurrentUserFilter INSTANCE = new NotCurrentUserFilter();

   @Override
   public final boolean apply(Object o) {
      return !((Contact) o).getUserId().equals(DataServer.instance().getUserId());
   }
}
