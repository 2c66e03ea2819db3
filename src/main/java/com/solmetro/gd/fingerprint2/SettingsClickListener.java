/*
 * Opens the system Settings screen when its view is clicked, starting the activity from the
 * context given at construction. The controller argument is not kept.
 */
package com.solmetro.gd.fingerprint2;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

public class SettingsClickListener implements View.OnClickListener {
    public final Context context;

    public SettingsClickListener(BiometricPromptController controller, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Open settings
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
