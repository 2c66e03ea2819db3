/*
 * Detects when a ScrollView has been scrolled exactly to its bottom, and then fires the
 * CallbackRunner set through setListener.
 */
package com.solmetro.gd.ui2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class BottomScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  private ScrollView scrollView = null;
  private CallbackRunner listener = null;

  public BottomScrollListener(ScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public void onScrollChanged() {
    View view = scrollView.getChildAt(0);
    int bottom = scrollView.getPaddingBottom();
    int top = scrollView.getPaddingTop();
    // This is the largest possible scroll offset. For example, a 1000px child in a 400px view with
    // 20px top and bottom padding gives 1000 - 360 = 640.
    int fullHeight = view.getHeight() - (scrollView.getHeight() - bottom - top);

    if (fullHeight == scrollView.getScrollY()) {
      listener.trigger();
    }
  }

  public void setListener(CallbackRunner r) {
    listener = r;
  }
}
