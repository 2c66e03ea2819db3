package app.util.callbacks;

import android.widget.EditText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Adds a new text watcher for each subscriber. Earlier watchers stay attached, and the argument
 * must be an rx.Subscriber.
 */
public final class SearchFieldBinder implements rx.Observable.OnSubscribe {
  public final EditText searchField;

  public SearchFieldBinder(final EditText searchField) {
    this.searchField = searchField;
  }

  @Override public final void call(final Object subscriber) {
    final rx.Subscriber textSubscriber = (rx.Subscriber) subscriber;
    // Hands every text change to the subscriber as a string.
    searchField.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        textSubscriber.onNext(s.toString());
      }
    });
  }
}
