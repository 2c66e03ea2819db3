/*
 * Opens the change-password screen through Router when its preference is clicked, and returns true
 * so the click counts as handled.
 */
package app.settings.handlers;

import android.content.Context;

import androidx.preference.Preference;

import com.torrotra.android.utils.Router;

public final class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    Router.startChangePasswordActivity(this.context);
    return true;
  }

  public final Context context;

  public ChangePasswordClickListener(Context context) {
    this.context = context;
  }
}
