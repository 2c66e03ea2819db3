/*
 * On a click, sets the search text to null, which empties the field. The back callback then fires
 * only when a listener is registered; without one, the click only clears the text.
 */
package app.search;

import com.torrotra.android.search.GlobalSearchView;
import android.view.View;

/** Clears the search text and notifies the listener of the back button. */
public final class SearchBackClickListener implements View.OnClickListener {
   public final GlobalSearchView globalSearchView;

   public SearchBackClickListener(GlobalSearchView globalSearchView) {
      this.globalSearchView = globalSearchView;
   }

   @Override
   public final void onClick(View view) {
      globalSearchView.mSearchText.setText(null);
      GlobalSearchView.SearchViewListener listener = globalSearchView.searchViewListener;
      if (listener != null) {
         listener.onBackButton();
      }
   }
}
