/*
 * Handles a tap on a row of the item picker. It looks up the tapped item in the activity's
 * adapter, then either shows an alert explaining why it cannot be chosen, or returns it to the
 * caller as the activity result and closes the picker.
 */
package app.search.genericselect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ReadOnlyUtil;
import com.torrotra.android.utils.generic_search.IGenericItem;
import com.torrotra.android.utils.generic_search.SelectItemActivity;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class SelectItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
  public final SelectItemActivity activity;

  public SelectItemClickListener(final SelectItemActivity activity) {
    this.activity = activity;
  }

  @Override public final void onItemClick(final View $, final int position) {
    final IGenericItem item = activity.adapter.getItem(position);

    // The read-only check runs first, so a read-only StreamData shows the read-only alert even
    // when the external check would also match; only StreamData items are tested for read-only.
    if (item instanceof StreamData && ReadOnlyUtil.isReadOnly((StreamData) item)) {
      DialogUtil.showAlertDialog(activity, "", R.string.str_room_read_only_post);
    } else if (ReadOnlyUtil.isXPodAndExternalImIsDisabled(item)) {
      DialogUtil.showAlertDialog(activity, "", R.string.str_room_external_prevented);
    } else {
      // Selected case: the item goes back under the "selecteditem" extra with RESULT_OK, and
      // finish() then hands the result to the caller.
      final Intent returnIntent = new Intent();
      returnIntent.putExtra("selecteditem", item);
      activity.setResult(Activity.RESULT_OK, returnIntent);
      activity.finish();
    }
  }
}
