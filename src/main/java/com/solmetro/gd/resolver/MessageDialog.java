/*
 * Holds a message title and shows it through GDDialogActivity.
 */
package com.solmetro.gd.resolver;

import android.content.Context;

import com.solmetro.gd.Marker;
import com.solmetro.gd.ui.dialogs.GDDialogActivity;

import java.util.Objects;

public class MessageDialog {
    public final String title;

    public final Marker callback;

    public MessageDialog(String title, Marker callback) {
        this.title = title;
        this.callback = callback;
    }

    public void show(Context context) {
        // callback must be a non-null GDDialogActivity.DialogMarker; otherwise the cast or the
        // null check throws and nothing is shown.
        Objects.requireNonNull((GDDialogActivity.DialogMarker) callback);
        GDDialogActivity.showMessage(title, context);
    }
}
