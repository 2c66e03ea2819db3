/*
 * Inflates the preferences_main hierarchy, rooted at an optional key, and picks an
 * ISettingsHandler by that key to fill in and drive the screen. Lifecycle events are forwarded to
 * the handler: onResume and connectivity events re-run its layout update, while onPause and
 * onDestroy are passed on. The fragment listens on the EventBus only between onStart and onStop.
 * For a sub-screen, onActivityCreated sets the toolbar title from the root preference, and for the
 * notification section it also shows a quiet-mode subtitle.
 */
package com.torrotra.android.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.eventbus.ConnectivityEvent;
import com.torrotra.android.settings.sections.AboutSettingsHandler;
import com.torrotra.android.settings.sections.EmailNotificationsSettingsHandler;
import com.torrotra.android.settings.sections.ISettingsHandler;
import com.torrotra.android.settings.sections.MainSettingsHandler;
import com.torrotra.android.settings.sections.NotificationSettingsHandler;
import com.torrotra.android.settings.sections.PasswordAndSecuritySettingsHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainFragment Preference Fragment for Settings activity. Delegate instances of {@link
 * ISettingsHandler} will add fields for the layout and handle the events.
 */

@SuppressWarnings("WeakerAccess")
public class SettingsFragment extends PreferenceFragmentCompat {

  /**
   * Assigned in onCreatePreferences and used by every forwarded lifecycle call afterwards.
   */
  public ISettingsHandler settingsHandler;
  public @Nullable String preferenceRootKey;

  /**
   * Resolves a string resource to its text and looks the preference up by that key.
   */
  @Nullable
  public Preference findPreference(@StringRes int resourceId) {
    final String key = getString(resourceId);
    return findPreference(key);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The root key was set by onCreatePreferences during onCreate, which runs before this
    // callback.
    if (preferenceRootKey != null) {
      Preference preference = findPreference(preferenceRootKey);
      CharSequence preferenceTitle = preference.getTitle();
      BaseActivity activity = (BaseActivity) requireActivity();
      activity.setToolbarTitle(preferenceTitle);

      // update the toolbar subtitle for the notification section
      if (preferenceRootKey.equals(getString(
          R.string.str_settings_pref_granular_notification_section))) {
        // The cast holds because onCreatePreferences creates a NotificationSettingsHandler for
        // this same key.
        NotificationSettingsHandler notificationSettingsHandler =
            (NotificationSettingsHandler) settingsHandler;
        String subtitleText =
            notificationSettingsHandler.getQuietModeHandler().getTopLabelSummary();
        updateSummary(subtitleText);
      }
    }
  }

  /**
   * Delivered on the main thread, and only while the fragment is registered between onStart and
   * onStop, so the handler can touch views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onConnectivityEvent(ConnectivityEvent connectivityEvent) {
    settingsHandler.onUpdateLayout();
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Load preferences - from resources
    preferenceRootKey = rootKey;
    // A null rootKey inflates the whole hierarchy; otherwise only the subtree under that key is
    // inflated.
    setPreferencesFromResource(R.xml.preferences_main, rootKey);

    // Prepare the handler
    if (preferenceRootKey == null) {
      // The top-level screen has no root key and gets the main handler; each sub-screen key maps
      // to its own handler below.
      settingsHandler = new MainSettingsHandler();
    } else if (preferenceRootKey.equals(
        getString(R.string.str_settings_pref_granular_notification_section))) {
      // Route by key for cases of sub hierarchies.
      settingsHandler = new NotificationSettingsHandler();
    } else if (preferenceRootKey.equals(
        getString(R.string.str_settings_pref_password_and_security))) {
      settingsHandler = new PasswordAndSecuritySettingsHandler();
    } else if (preferenceRootKey.equals(getString(R.string.str_settings_pref_about_section))) {
      settingsHandler = new AboutSettingsHandler();
    } else if (preferenceRootKey.equals(
        getString(R.string.str_settings_pref_email_notifications_section))) {
      settingsHandler = new EmailNotificationsSettingsHandler();
    }
    // Insert the preference components, set the initial state and layout handling
    settingsHandler.onSetupPreferences(this);
  }

  @Override
  public void onDestroy() {
    // The handler is torn down before the fragment's own destruction.
    settingsHandler.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    settingsHandler.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The layout is refreshed on each resume, so changes made on another screen or while paused
    // show up.
    settingsHandler.onUpdateLayout();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration is paired with the unregister in onStop.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    RecyclerView.ItemDecoration itemDecoration = new SettingsDividerItemDecoration(requireContext
        ());
    // Adds the settings divider decoration to the preference list's RecyclerView.
    recyclerView.addItemDecoration(itemDecoration);
  }

  public void updateSummary(String summary) {
    // Shows the text as the hosting activity's toolbar subtitle; the activity must be a
    // BaseActivity.
    BaseActivity activity = (BaseActivity) requireActivity();
    activity.setToolbarSubTitle(summary);
  }
}
