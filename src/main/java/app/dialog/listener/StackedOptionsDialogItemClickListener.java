/*
 * Handles a tap on an option row of a StackedOptionsDialogFragment. It reports the row position
 * and the configuration's user data to the fragment's listener, if one is set, and then dismisses
 * the fragment.
 */
package app.dialog.listener;

import android.view.View;

import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.dialog.StackedOptionsDialogConfiguration;
import com.torrotra.android.dialog.StackedOptionsDialogFragment;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class StackedOptionsDialogItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    public final StackedOptionsDialogFragment fragment;
    public final StackedOptionsDialogConfiguration configuration;

    public StackedOptionsDialogItemClickListener(
        final StackedOptionsDialogFragment fragment,
        final StackedOptionsDialogConfiguration configuration
    ) {
        this.fragment = fragment;
        this.configuration = configuration;
    }

    /**
     * The adapter position becomes the which argument; tapping the third row sends which = 2 with
     * the same user data for every row.
     */
    @Override public void onItemClick(View view, int position) {
        final AlertDialogFragment.OnClickListener listener = fragment.listener;
        if (listener != null) {
            listener.onClick(fragment.getDialog(), fragment.getDialogTag(),
                             position, configuration.getUserData());
        }

        // Runs even when no listener is set, so a tap always closes the dialog.
        fragment.dismiss();
    }
}
