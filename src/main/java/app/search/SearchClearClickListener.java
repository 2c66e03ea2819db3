/*
 * Does the same as the back button. The search text is emptied with setText(null), then
 * onBackButton goes to the registered listener if there is one. With no listener, only the text is
 * cleared.
 */
package app.search;

import com.torrotra.android.search.GlobalSearchView;
import android.view.View;

/** Clears the search text and notifies the listener of the back button. */
public final class SearchClearClickListener implements View.OnClickListener {
   public final GlobalSearchView globalSearchView;

   public SearchClearClickListener(GlobalSearchView globalSearchView) {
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
