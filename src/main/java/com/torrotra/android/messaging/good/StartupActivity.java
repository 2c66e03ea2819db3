/*
 * Launch screen that waits until the app is resumed, activated and authorized, then moves on.
 * startNextActivity checks those three conditions. It is called from onResume and again from
 * onAuthorized when GoodAuthorizedEvent arrives on the main thread, so whichever comes last
 * triggers navigation. An optional redirect_intent extra is followed only when it resolves to an
 * activity in this app's own package.
 */
package com.torrotra.android.messaging.good;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BaseSecureActivity;
import com.torrotra.android.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;

public class StartupActivity extends BaseSecureActivity {

  /**
   * Set after super.onResume and cleared before super.onPause, so an event that arrives while
   * paused is ignored and onResume repeats the check.
   */
  public boolean resumed;

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before activityInit, so a GoodAuthorizedEvent posted as a result of that call can
    // reach onAuthorized.
    EventBus.getDefault().register(this);

    GDAndroid.getInstance().activityInit(this);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);

    super.onDestroy();
  }

  @Override
  public void onPause() {
    resumed = false;
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    resumed = true;
    startNextActivity();
  }

  public final void startNextActivity() {
    if (!resumed) {
      Timber.d("Application not resumed");
      return;
    }

    if (!GDAndroid.getInstance().isActivated(this)) {
      Timber.d("Application not activated");
      return;
    }

    if (!((Application) getApplication()).isAuthorized()) {
      Timber.d("Application not authorized");
      return;
    }

    Intent redirectIntent = getIntent().getParcelableExtra("redirect_intent");
    if (redirectIntent != null) {
      ActivityInfo target = redirectIntent.resolveActivityInfo(getPackageManager(), 0);
      // A redirect that resolves to no activity or to another package is dropped, and the default
      // start activity is used instead.
      if (target == null || !getPackageName().equals(target.packageName)) {
        Timber.d("Redirect intent ignored");
        redirectIntent = null;
      } else {
        // URI permission grant flags are stripped, so forwarding this intent passes on no URI
        // access grants.
        redirectIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
      }
    }
    // With no redirect this activity stays unfinished; after a redirect it finishes itself. Both
    // starts turn off the transition animation.
    if (redirectIntent == null) {
      IntentUtils.startActivitySafely(this, BaseApp.symphonyStartActivity(this));
      overridePendingTransition(0, 0);
    } else {
      IntentUtils.startActivitySafely(this, redirectIntent);
      overridePendingTransition(0, 0);

      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAuthorized(GoodAuthorizedEvent ignored) {
    Timber.d("Application authorized");

    if (resumed) {
      startNextActivity();
    }
  }
}
