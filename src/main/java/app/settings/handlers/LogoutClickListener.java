/*
 * On click, hangs up any call through the RTC manager, then sends the fragment's activity back to
 * login. requireActivity throws if the fragment is detached. Returns false, so the click is not
 * marked handled.
 */
package app.settings.handlers;

import androidx.preference.Preference;

import com.torrotra.android.BaseApp;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.utils.Router;

public final class LogoutClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    BaseApp.getCoreComponentFactory().getRTCManager().hangup(null);
    Router.logout2Login(fragment.requireActivity(), false, null);
    return false;
  }

  public final SettingsFragment fragment;

  public LogoutClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
