/*
 * Click handler that closes the screen behind a search bar: any click finishes the activity held
 * by the given GenericSearchBar.
 */
package app.search.genericselect;

import android.view.View;

import com.torrotra.android.utils.generic_search.GenericSearchBar;

public final class SearchBarCloseListener implements View.OnClickListener {
  public final GenericSearchBar searchBar;

  public SearchBarCloseListener(final GenericSearchBar searchBar) {
    this.searchBar = searchBar;
  }

  @Override public final void onClick(final View view) {
    searchBar.activity.finish();
  }
}
