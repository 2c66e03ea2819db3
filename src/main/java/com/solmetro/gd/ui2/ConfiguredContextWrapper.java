package com.solmetro.gd.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

public class ConfiguredContextWrapper extends ContextThemeWrapper {
  public ConfiguredContextWrapper(Context base, int themeResId) {
    super(base, themeResId);
    try {
      applyOverrideConfiguration(LayoutUtils.getNightModeConfiguration(base));
    } catch (NoClassDefFoundError ignored) {
      // No override is applied when AppCompat is unavailable
    }
  }

  @Override public void attachBaseContext(Context context) {
    // The night-mode override must be applied before resources are first created from this
    // context.
    try {
      Configuration configuration = LayoutUtils.getNightModeConfiguration(context);
      applyOverrideConfiguration(configuration);
    } catch (NoClassDefFoundError ignored) {
      // No override is applied when AppCompat is unavailable
    }
    super.attachBaseContext(context);
  }
}
