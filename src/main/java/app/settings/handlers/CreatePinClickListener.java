/*
 * Opens the create-PIN screen through Router when its preference is clicked, and returns true so
 * the click counts as handled.
 */
package app.settings.handlers;

import android.content.Context;

import androidx.preference.Preference;

import com.torrotra.android.utils.Router;

public final class CreatePinClickListener implements Preference.OnPreferenceClickListener {
  @Override
  public boolean onPreferenceClick(Preference preference) {
    Router.startCreatePinCodeActivity(this.context);
    return true;
  }

  public final Context context;

  public CreatePinClickListener(Context context) {
    this.context = context;
  }
}
