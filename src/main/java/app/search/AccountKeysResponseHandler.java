/*
 * Only successful responses are handled; an error response is dropped without notifying anyone.
 * The values of the WRAPPED_CONTENT_KEYS multimap are copied into a list for
 * GetAccountKeysObservable. UnwrappedAccountKeyObserver receives the search manager and the whole
 * multimap along with the results.
 */
package app.search;

import com.torrotra.android.search.UnwrappedAccountKeyObserver;
import com.torrotra.android.search.SocialMessageSearchManager;
import com.google.common.collect.Multimap;

import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/** Fetches the account keys for the wrapped content keys of a successful response. */
public final class AccountKeysResponseHandler implements Action1 {
   public final SocialMessageSearchManager socialMessageSearchManager;

   public AccountKeysResponseHandler(SocialMessageSearchManager socialMessageSearchManager) {
      this.socialMessageSearchManager = socialMessageSearchManager;
   }

   @Override
   public final void call(Object o) {
      DataResponse response = (DataResponse) o;
      if (!response.isError()) {
         // Multimap.values() yields one entry per key-value pair, so a value stored under two keys
         // appears twice in the list.
         Multimap wrappedContentKeys = (Multimap) response.get("WRAPPED_CONTENT_KEYS");
         RxUtils.makeObservable(GetAccountKeysObservable.createObservableForContentKeys(new ArrayList<>(wrappedContentKeys.values())))
               .subscribe(new UnwrappedAccountKeyObserver(socialMessageSearchManager, wrappedContentKeys));
      }
   }
}
