/*
 * Holds the query, contacts and trace of one contact search and, when invoked on a view, calls
 * onSearchFinished with them. The target must be an IContactSearchView, or the cast fails.
 */
package app.search;

import com.torrotra.android.search.IContactSearchView;
import com.torrotra.android.base.IBaseView;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

public final class ContactSearchFinishedInvoker implements IBaseView.Proxy.Method {
   public final TraceExecution traceExecution;
   public final List contacts;
   public final String query;

   public ContactSearchFinishedInvoker(String query, List contacts, TraceExecution traceExecution) {
      this.query = query;
      this.contacts = contacts;
      this.traceExecution = traceExecution;
   }

   @Override
   public final void invoke(Object o) {
      ((IContactSearchView) o).onSearchFinished(this.query, this.contacts, this.traceExecution);
   }
}
