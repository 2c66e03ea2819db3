/*
 * When the dialog is shown, sets a bottom sheet's peek height to the full measured height of its
 * layout, so the sheet opens showing the whole layout.
 */
package app.dialog.listener;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetPeekListener implements DialogInterface.OnShowListener {
    public final BottomSheetBehavior behavior;
    public final LinearLayout layout;

    public BottomSheetPeekListener(BottomSheetBehavior behavior, LinearLayout layout) {
        this.behavior = behavior;
        this.layout = layout;
    }

    @Override public void onShow(DialogInterface dialog) {
        // The height is read on show because a view that has not been laid out yet reports a
        // height of 0.
        behavior.setPeekHeight(layout.getHeight());
    }
}
