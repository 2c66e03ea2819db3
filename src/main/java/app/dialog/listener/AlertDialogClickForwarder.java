/*
 * Routes a button click from an AlertDialogFragment's dialog to at most one receiver. It passes
 * the dialog tag, the button index and the configuration's user data, so a single receiver can
 * tell its dialogs apart.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrotra.android.dialog.AlertDialogFragment;

/**
 * Forwards the click to the parent fragment or activity click listener, or else dismisses the dialog.
 */
public final class AlertDialogClickForwarder implements DialogInterface.OnClickListener {
    public final AlertDialogFragment fragment;

    public AlertDialogClickForwarder(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        final Fragment parentFragment = fragment.getParentFragment();
        final FragmentActivity activity = fragment.getActivity();

        // The parent fragment wins even when the activity also implements the listener, so a click
        // is never delivered twice.
        if (parentFragment instanceof AlertDialogFragment.OnClickListener) {
            ((AlertDialogFragment.OnClickListener) parentFragment).onClick(
                dialog, fragment.getDialogTag(), which, fragment.mConfig.getUserData()
            );
        } else if (activity instanceof AlertDialogFragment.OnClickListener) {
            ((AlertDialogFragment.OnClickListener) activity).onClick(
                dialog, fragment.getDialogTag(), which, fragment.mConfig.getUserData()
            );
        } else {
            // Only this path dismisses; when a receiver is found, closing the dialog is left to
            // the dialog's own behaviour or the receiver.
            dialog.dismiss();
        }
    }
}
