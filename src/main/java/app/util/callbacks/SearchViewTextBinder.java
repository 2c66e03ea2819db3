package app.util.callbacks;

import com.torrotra.android.search.GlobalSearchView;

/**
 * Each call sets a new search text listener on the view that hands the text to the subscriber passed
 * in, which must be an rx.Subscriber or the cast throws.
 */
public final class SearchViewTextBinder implements rx.Observable.OnSubscribe {
  public final GlobalSearchView searchView;

  public SearchViewTextBinder(final GlobalSearchView searchView) {
    this.searchView = searchView;
  }

  @Override public final void call(final Object subscriber) {
    final rx.Subscriber textSubscriber = (rx.Subscriber) subscriber;
    // Hands every search text change to the subscriber.
    searchView.setSearchViewTextListener(new GlobalSearchView.SearchViewTextListener() {
      @Override public void onSearchTextChanged(String text) {
        textSubscriber.onNext(text);
      }
    });
  }
}
