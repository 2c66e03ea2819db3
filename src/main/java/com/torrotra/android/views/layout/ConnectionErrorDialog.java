/*
 * Builds and shows a full-screen, non-cancelable plain Dialog from a static method, not through
 * the DialogFragment lifecycle. The dialog shows a logo loaded through Picasso, an error icon and
 * an okay button whose listener is built with the calling activity. The static field keeps the
 * dialog so hide can dismiss it later.
 */
package com.torrotra.android.views.layout;

import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.ui.layout.actions.ConnectionErrorLoginClickListener;

import com.squareup.picasso.Picasso;
import com.torrotra.android.R;

public class ConnectionErrorDialog extends DialogFragment {

    /**
     * Each show call overwrites this field, so hide reaches only the most recently shown dialog.
     * It stays null until the first show.
     */
    public static Dialog dialog;

    public static void show(final AppCompatActivity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches do not close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_internet_connection);

        Picasso
            .with(dialog.getContext())
            .load(R.drawable.symphony_logo)
            .into((ImageView) dialog.findViewById(R.id.logo));

        ((ImageView) dialog.findViewById(R.id.error)).setImageResource(R.drawable.ic_error_filled);

        dialog.findViewById(R.id.okay).setOnClickListener(new ConnectionErrorLoginClickListener(activity));

        dialog.show();
    }

    public static void hide() {
        // Safe to call before any show, since a null dialog is skipped.
        if (dialog != null)
            dialog.dismiss();
    }
}
