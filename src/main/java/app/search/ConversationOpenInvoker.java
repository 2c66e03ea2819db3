/*
 * Holds one stream and, when invoked on an IContactSearchView, asks that view to show the
 * conversation for it.
 */
package app.search;

import com.torrotra.android.search.IContactSearchView;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class ConversationOpenInvoker implements IBaseView.Proxy.Method {
   public final StreamData streamData;

   public ConversationOpenInvoker(StreamData streamData) {
      this.streamData = streamData;
   }

   @Override
   public final void invoke(Object o) {
      ((IContactSearchView) o).showConversation(this.streamData);
   }
}
