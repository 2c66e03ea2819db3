/*
 * Receives lifecycle callbacks from the GD runtime and keeps the app's authorized flag and
 * policies in step with them. Authorization and policy updates rebuild GoodAppPolicy.currentPolicy
 * and refresh the shared policy INSTANCE. Lock and wipe clear the flag, and wipe also logs the
 * user out.
 */
package com.torrotra.android.messaging.good;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.GDStateListener;
import com.torrotra.android.BaseApp;
import com.torrotra.android.utils.UserSettingsUtils;
import com.torrotra.modules.policy.blackberry.BlackBerryPolicy;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class GoodStateListener implements GDStateListener {

  /**
   * True from the first onAuthorized until the next onLocked or onWiped.
   */
  public boolean authorized;

  public boolean isAuthorized() {
    return authorized;
  }

  @Override
  public void onAuthorized() {
    Timber.i("GD onAuthorized");
    Map<String, Object> config = GDAndroid.getInstance().getApplicationPolicy();
    BlackBerryPolicy.INSTANCE.update(config);
    // Only the first onAuthorized after start, lock or wipe rebuilds the policy, runs deferred
    // initialization and posts GoodAuthorizedEvent; repeated calls only refresh the shared policy.
    if (!authorized) {
      GoodAppPolicy.currentPolicy = new GoodAppPolicy(config);
      Timber.i("Retrieved Good application policy");

      ((Application)BaseApp.getContext()).deferredInitializationIfNeeded();
      // Set before the post, so isAuthorized() already returns true while that call runs.
      authorized = true;
      EventBus.getDefault().post(new GoodAuthorizedEvent());
    }
  }

  @Override
  public void onUpdatePolicy(Map<String, Object> config) {
    GoodAppPolicy.currentPolicy = new GoodAppPolicy(config);

    // Only the key names are logged, one entry per key; the values are not.
    for (String key : config.keySet()) {
      Timber.i("app policy key : %s", key);
    }
    BlackBerryPolicy.INSTANCE.update(config);
  }

  @Override
  public void onWiped() {
    authorized = false;
    // The flag is cleared before logout, so isAuthorized() already returns false while logout
    // runs.
    UserSettingsUtils.logout(true);
  }

  @Override
  public void onUpdateEntitlements() {
    // no op
  }

  @Override
  public void onUpdateServices() {
    // no op
  }

  @Override
  public void onUpdateConfig(Map<String, Object> map) {
    // no op
  }

  @Override
  public void onLocked() {
    //reset state of flag
    authorized = false;
  }
}
