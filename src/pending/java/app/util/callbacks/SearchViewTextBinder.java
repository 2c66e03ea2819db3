package app.util.callbacks;

import com.torrotra.android.search.GlobalSearchView;
import com.torrotra.android.utils.SearchableDebouncer$2;

/**
 * Each call attaches a new debouncer around the subscriber passed in, which must be an rx.Subscriber or the
 * cast throws.
 */
public final class SearchViewTextBinder implements rx.Observable.OnSubscribe {
  public final GlobalSearchView searchView;

  public SearchViewTextBinder(final GlobalSearchView searchView) {
    this.searchView = searchView;
  }

  @Override public final void call(final Object subscriber) {
    searchView.setSearchViewTextListener(new SearchableDebouncer$2((rx.Subscriber) subscriber));
  }
}
