/*
 * On subscription, builds a SearchSocialMessageRequest from the query, the manager's contentKeys,
 * and a Range that starts at startIndex with size 100. It tags the request and sends it through
 * DataServer. The response goes to a new SocialSearchResponseHandler.
 */
package app.search;

import com.torrotra.android.search.SocialMessageSearchManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.SearchSocialMessageRequest;
import com.torrotra.android.formatting.Range;
import com.torrotra.modules.performance.trace.TraceExecution;

/** Runs a social message search for a page of 100 results starting at the given index. */
public final class SocialSearchRequestTask implements rx.Observable.OnSubscribe {
   public final String query;
   public final TraceExecution traceExecution;
   public final SocialMessageSearchManager socialMessageSearchManager;
   public final int startIndex;

   public SocialSearchRequestTask(SocialMessageSearchManager socialMessageSearchManager, String query, int startIndex, TraceExecution traceExecution) {
      this.socialMessageSearchManager = socialMessageSearchManager;
      this.query = query;
      this.startIndex = startIndex;
      this.traceExecution = traceExecution;
   }

   @Override
   public final void call(Object o) {
      rx.Subscriber subscriber = (rx.Subscriber) o;
      DataServer server = DataServer.instance();
      // contentKeys are read when the observable is subscribed, not when the task is built, so the
      // request uses the keys the manager holds at that moment.
      DataRequest request = new SearchSocialMessageRequest(this.query, this.socialMessageSearchManager.contentKeys,
            new Range(this.startIndex, 100));
      // The query and start index travel on the request, so a response handler can read them back
      // from response.getRequest(), as ContactSearchResultHandler does with the QUERY key.
      request.addAdditionalProperty("QUERY", this.query);
      request.addAdditionalProperty("START_INDEX", this.startIndex);
      // Results are delivered through SocialSearchResponseHandler, which gets the same manager and
      // trace.
      server.execute(request).subscribe(new SocialSearchResponseHandler(this.socialMessageSearchManager, this.traceExecution));
   }
}
