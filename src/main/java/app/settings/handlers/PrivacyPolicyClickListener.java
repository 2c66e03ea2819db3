/*
 * Opens the privacy policy web page through the URL manager with the listener's context when
 * clicked, and returns true so the click counts as handled.
 */
package app.settings.handlers;

import android.content.Context;

import androidx.preference.Preference;

import com.torrotra.android.BaseApp;

public final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    BaseApp.getCoreComponentFactory().getUrlManager().openWebUrl(context, "https://company.example/legal/privacy");
    return true;
  }

  public final Context context;

  public PrivacyPolicyClickListener(Context context) {
    this.context = context;
  }
}
