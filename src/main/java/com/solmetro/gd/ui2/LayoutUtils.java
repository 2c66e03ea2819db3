/*
 * Inflates layouts inside a themed context whose night-mode bits follow the app-wide AppCompat
 * default. If creating that themed context throws NoClassDefFoundError, it falls back to the
 * application context.
 */
package com.solmetro.gd.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.solmetro.gd.resources.R;

public class LayoutUtils {
  // This method determines the night mode from the mode previously set in AppCompatDelegate.
  public static Configuration getNightModeConfiguration(Context forContext) {
    // Any other default mode, such as follow-system, leaves this UNDEFINED (zero), so the result
    // ends up with its night bits cleared.
    int ntModeConfig = Configuration.UI_MODE_NIGHT_UNDEFINED;

    switch (AppCompatDelegate.getDefaultNightMode()) {
      case AppCompatDelegate.MODE_NIGHT_YES:
        ntModeConfig = Configuration.UI_MODE_NIGHT_YES;
        break;
      case AppCompatDelegate.MODE_NIGHT_NO:
        ntModeConfig = Configuration.UI_MODE_NIGHT_NO;
        break;
    }

    // The bits are changed on a copy of the configuration the resources return.
    Configuration configuration = new Configuration(forContext.getResources().getConfiguration());

    // Update UI mode configuration
    configuration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
    // Clearing the mask before OR-ing replaces only the night bits. A device in night mode with
    // MODE_NIGHT_NO ends up with UI_MODE_NIGHT_NO, and the other uiMode bits stay as they were.
    configuration.uiMode |= ntModeConfig;

    return configuration;
  }

  public static View inflate(Context ctx, int layoutResourceId) {
    LayoutInflater layoutInflater;
    try {
      layoutInflater = LayoutInflater.from(createThemedContext(ctx));
    } catch (NoClassDefFoundError ignored) {
      layoutInflater = LayoutInflater.from(ctx.getApplicationContext());
    }

    // With a null parent, the inflated root is returned unattached and gets no layout params from
    // a parent.
    return layoutInflater.inflate(layoutResourceId, null);
  }

  private static Context createThemedContext(Context baseContext) {
    return new ConfiguredContextWrapper(baseContext, R.style.GDInternalActivityTheme);
  }
}
