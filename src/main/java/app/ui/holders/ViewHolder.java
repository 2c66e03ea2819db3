/*
 * Wraps a single view in an immutable holder object.
 */
package app.ui.holders;

import android.view.View;

/**
 * Holds view
 */
public final class ViewHolder {

  public final View view;

  public ViewHolder(View view) {
    this.view = view;
  }
}
