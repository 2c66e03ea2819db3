/*
 * Starts the VIP list activity from the settings fragment through IntentUtils'
 * startActivitySafely, building the intent with the fragment's context. Returns true so the click
 * counts as handled.
 */
package app.settings.handlers;

import android.content.Intent;

import androidx.preference.Preference;

import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.vip.viplist.VipListActivity;

public final class VipListClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    IntentUtils.startActivitySafely(fragment, new Intent(fragment.getContext(),
        VipListActivity.class));

    return true;
  }

  public final SettingsFragment fragment;

  public VipListClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
