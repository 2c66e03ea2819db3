/*
 * Hosts SettingsFragment, optionally rooted at a preference key given as an intent extra. Opening
 * a nested PreferenceScreen starts a new SettingsActivity with that screen's key, so each
 * sub-screen gets its own activity and back-stack entry instead of a fragment swap.
 */
package com.torrotra.android.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.utils.Router;

/**
 * Implementation of {@link SettingsFragment} in an Activity.
 * <p>
 * Hosts {@link SettingsFragment}
 */

public class SettingsActivity extends BaseActivity implements PreferenceFragmentCompat
    .OnPreferenceStartScreenCallback {

  public static final String EXTRA_ROOT_PREFERENCE_KEY =
      "com.torrotra.android.settings.SettingsActivity.EXTRA_ROOT_PREFERENCE_KEY";

  @Override
  public void onInitializedCreate(Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    setupToolbarWithBack(getString(R.string.str_title_settings));
    // On recreation the fragment manager restores the existing fragment, so adding a new one again
    // would put a duplicate on screen.
    if (savedInstanceState == null) {
      Fragment settingsFragment = new SettingsFragment();
      if (getIntent() != null && getIntent().getExtras() != null) {
        String key = getIntent().getStringExtra(EXTRA_ROOT_PREFERENCE_KEY);
        if (key != null) {
          Bundle bundle = new Bundle();
          // PreferenceFragmentCompat reads ARG_PREFERENCE_ROOT and passes it as rootKey to
          // onCreatePreferences, which inflates only that subtree.
          bundle.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, key);
          settingsFragment.setArguments(bundle);
        }
      }
      FragmentTransaction fragmentTransaction =
          getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.settings_fragment, settingsFragment);
      fragmentTransaction.commit();
    }
  }

  @Override
  public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat,
                                         PreferenceScreen preferenceScreen) {
    // Returning true marks the screen change as handled, so the fragment does no navigation of its
    // own.
    Router.startSettingsActivity(this, preferenceScreen.getKey());
    return true;
  }

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    // Screenshots are allowed on settings screens.
    return false;
  }
}
