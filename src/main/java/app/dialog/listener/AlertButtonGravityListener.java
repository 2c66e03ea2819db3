/*
 * Aligns the text of an AlertDialog's positive, negative and neutral buttons to the end once the
 * dialog is shown, skipping any button the dialog lacks.
 */
package app.dialog.listener;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class AlertButtonGravityListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public AlertButtonGravityListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The buttons are looked up on the stored dialog, not on the dialogInterface argument.
     */
    @Override public void onShow(DialogInterface dialogInterface) {
        // Align the positive, negative and neutral buttons to the end.
        int[] buttons = {
            DialogInterface.BUTTON_POSITIVE,
            DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL
        };
        for (int i = 0; i < 3; i++) {
            // getButton may return null for a button the dialog does not have, hence the check
            // below.
            Button button = dialog.getButton(buttons[i]);
            if (button != null) {
                button.setGravity(Gravity.END);
            }
        }
    }
}
