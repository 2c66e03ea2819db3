/*
 * Handles a tap on an option row of a StackedOptionsBottomDialogFragment. It sends the row
 * position and that row's item data to the parent fragment if it implements
 * AlertDialogFragment.OnClickListener, otherwise to the hosting activity if that does, and then
 * dismisses the bottom dialog. The data comes from the tapped item, not from one shared value.
 */
package app.dialog.listener;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.dialog.StackedOptionsBottomDialogFragment;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class StackedOptionsItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    public final StackedOptionsBottomDialogFragment fragment;

    public StackedOptionsItemClickListener(StackedOptionsBottomDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(View view, int position) {
        final Fragment parentFragment = fragment.getParentFragment();

        // The activity is consulted only when the parent fragment is not a listener, so one
        // receiver at most gets the tap.
        if (parentFragment instanceof AlertDialogFragment.OnClickListener) {
            final AlertDialogFragment.OnClickListener clickListener = (AlertDialogFragment.OnClickListener) parentFragment;
            // position must be a valid index into fragment.items; tapping row 0 passes
            // items.get(0)'s item data.
            clickListener.onClick(fragment.getDialog(), fragment.getDialogTag(),
                                  position, fragment.items.get(position).getItemData());
        } else {
            final FragmentActivity activity = fragment.getActivity();

            if (activity instanceof AlertDialogFragment.OnClickListener) {
                final AlertDialogFragment.OnClickListener clickListener = (AlertDialogFragment.OnClickListener) activity;
                clickListener.onClick(fragment.getDialog(), fragment.getDialogTag(),
                                      position, fragment.items.get(position).getItemData());
            }
        }

        // Runs whether or not a receiver was found.
        fragment.dismiss();
    }
}
