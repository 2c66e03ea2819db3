package com.torrotra.android.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torrotra.android.views.layout.ProfanityViolationView;

/**
 * A TextWatcher that
 *  1. removes all spans of type T on the next text change after such spans have been applied.
 *  2. hides the profanity view when those spans get removed.
 */
public class ClearSpanTextWatcher<T> implements TextWatcher {

  /**
   * The change that brings spans of type T in only sets this flag; the change after that removes
   * them. For example, setText with spanned text sets it, and the next keystroke clears the spans
   * and hides the view. Spans added without a text change are only noticed at the next edit, which
   * sets the flag.
   */
  public boolean spanApplied = false;
  public Class<T> spanClass;
  public ProfanityViolationView violationView;

  public ClearSpanTextWatcher(Class<T> spanClass, ProfanityViolationView violationView) {
    this.spanClass = spanClass;
    this.violationView = violationView;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // We don't care
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Intentionally empty.
  }

  @Override
  public void afterTextChanged(Editable s) {
    // at this point, the Editable contains the new text.
    // so, lets grab all the spans that have been applied
    T[] spans = s.getSpans(0, s.length(), spanClass);
    // This runs even if the spans are gone by now, so the view is still hidden and the flag
    // cleared. Removing spans is not a text change, so it does not call this watcher again.
    if (spanApplied) {
      for (T span : spans) {
        s.removeSpan(span);
      }

      // The span was now removed. We can remove the profanity violation view.
      if (violationView != null) {
        violationView.hide();
      }
      spanApplied = false;
    } else {
      spanApplied = spans.length > 0;
    }
  }

  /**
   * Reset TextWatcher to initial state. Remove all spans of type T from the text.
   *
   * @param editText Source Edittext
   */
  public void reset(EditText editText) {
    Editable s = editText.getText();

    // Mark all spans of type T to be discarded
    T[] spans = s.getSpans(0, s.length(), spanClass);
    for (T span : spans) {
      s.removeSpan(span);
    }

    // If we previously applied a span and are now resetting, obviously it should be gone
    spanApplied = false;
  }
}
