/*
 * Holds one contact and, when invoked on an IContactSearchView, asks that view to show the
 * contact's profile.
 */
package app.search;

import com.torrotra.android.search.IContactSearchView;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;

public final class ProfileOpenInvoker implements IBaseView.Proxy.Method {
   public final Contact contact;

   public ProfileOpenInvoker(Contact contact) {
      this.contact = contact;
   }

   @Override
   public final void invoke(Object o) {
      ((IContactSearchView) o).showProfile(this.contact);
   }
}
