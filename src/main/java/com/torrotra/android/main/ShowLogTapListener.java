package com.torrotra.android.main;

import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ViewUtils;

/**
 * Opens the log viewer when the toolbar of the main screen is tapped the configured number of
 * times.
 */
public final class ShowLogTapListener implements ViewUtils.OnViewTappedListener {
  public final MainActivity activity;

  public ShowLogTapListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewTapped() {
    Router.startShowLogActivity(activity);
  }
}
