/*
 * Turns each response into contacts with ContactSearchManager.extractPeopleContacts and recovers
 * the query from the QUERY property carried on the request, so no search state is kept here. The
 * trace given at construction is passed to allListeners() together with the result.
 */
package app.search;

import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

import rx.functions.Action1;

/** Reports the contacts found for a query to the search listeners. */
public final class ContactSearchResultHandler implements Action1 {
   public final TraceExecution traceExecution;
   public final ContactSearchManager contactSearchManager;

   public ContactSearchResultHandler(ContactSearchManager contactSearchManager, TraceExecution traceExecution) {
      this.contactSearchManager = contactSearchManager;
      this.traceExecution = traceExecution;
   }

   @Override
   public final void call(Object o) {
      DataResponse response = (DataResponse) o;
      List<Contact> contacts = ContactSearchManager.extractPeopleContacts(response);
      Object queryProperty = response.getRequest().getAdditionalProperty("QUERY");
      // A request without a QUERY property reports an empty string to the listeners, never null.
      String query = queryProperty != null ? queryProperty.toString() : "";
      this.contactSearchManager.allListeners().onSearchFinished(query, contacts,
            this.traceExecution);
   }
}
