package app.search;

import com.torrotra.android.search.ISearchable;
import com.torrotra.android.search.GlobalSearchActivity;
import com.torrotra.android.base.BaseTabViewActivity;

import rx.functions.Action1;

/** Passes the query to the fragment of the selected tab. */
public final class SearchQueryForwarder implements Action1 {
   public final GlobalSearchActivity globalSearchActivity;

   public SearchQueryForwarder(GlobalSearchActivity globalSearchActivity) {
      this.globalSearchActivity = globalSearchActivity;
   }

   @Override
   public final void call(Object o) {
      BaseTabViewActivity activity = this.globalSearchActivity;
      String query = (String) o;
      String initialSearchTextExtra = GlobalSearchActivity.EXTRA_INITIAL_SEARCH_TEXT;
      int selectedTabPosition = activity.mTabLayout.getSelectedTabPosition();
      // The fragment of the selected tab must implement ISearchable.
      ISearchable fragment = (ISearchable) activity.mTabViewPageAdapter.getFragment(selectedTabPosition);
      // If the adapter has no fragment for the selected tab, the query is not delivered.
      if (fragment != null) {
         fragment.submitQuery(query);
      }
   }
}
