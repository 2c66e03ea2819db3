/*
 * Sends each query to the fragment behind the currently selected tab, looked up in the tab page
 * adapter by that tab's position. If no fragment exists at that position, the query is dropped. A
 * fragment that does not implement ISearchable fails the cast.
 */
package app.search;

import com.torrotra.android.search.ISearchable;
import com.torrotra.android.search.GlobalSearchActivity;

import rx.functions.Action1;

/** Passes the query to the fragment of the selected tab. */
public final class SearchQueryForwarder implements Action1 {
   public final GlobalSearchActivity globalSearchActivity;

   public SearchQueryForwarder(GlobalSearchActivity globalSearchActivity) {
      this.globalSearchActivity = globalSearchActivity;
   }

   @Override
   public final void call(Object o) {
      String query = (String) o;
      String initialSearchTextExtra = GlobalSearchActivity.EXTRA_INITIAL_SEARCH_TEXT;
      int selectedTabPosition = globalSearchActivity.mTabLayout.getSelectedTabPosition();
      ISearchable fragment = (ISearchable) globalSearchActivity.mTabViewPageAdapter.getFragment(selectedTabPosition);
      if (fragment != null) {
         fragment.submitQuery(query);
      }
   }
}
