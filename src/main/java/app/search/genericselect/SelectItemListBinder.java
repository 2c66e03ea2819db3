/*
 * Rx action that replaces the items in the activity's adapter with each emitted list;
 * activity.adapter must already be set.
 */
package app.search.genericselect;

import com.torrotra.android.utils.generic_search.SelectItemActivity;

import java.util.List;

public final class SelectItemListBinder implements rx.functions.Action1<List> {
  public final SelectItemActivity activity;

  public SelectItemListBinder(final SelectItemActivity activity) {
    this.activity = activity;
  }

  @Override public final void call(final List result) {
    activity.adapter.setItems(result);
  }
}
