package app.util.callbacks;

import android.widget.EditText;

import com.torrotra.android.utils.SearchableDebouncer$1;

/**
 * Adds a new text watcher for each subscriber. Earlier watchers stay attached, and the argument
 * must be an m.z.
 */
public final class SearchFieldBinder implements m.o.a_2 {
  public final EditText searchField;

  public SearchFieldBinder(final EditText searchField) {
    this.searchField = searchField;
  }

  @Override public final void call(final Object subscriber) {
    searchField.addTextChangedListener(new SearchableDebouncer$1((m.z) subscriber));
  }
}
