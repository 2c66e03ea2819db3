package com.torrotra.android.base;

import android.text.style.ForegroundColorSpan;

/**
 * Colours text flagged by the expression filter; its own type so the flagged ranges can be found
 * and cleared again (see {@link ClearSpanTextWatcher}).
 */
public class EFSpan extends ForegroundColorSpan {
  public EFSpan(int color) {
    super(color);
  }
}
