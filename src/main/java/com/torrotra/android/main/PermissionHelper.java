/*
 * Wraps the AndroidX runtime-permission calls for a single permission and accepts a null context
 * or activity.
 */
package com.torrotra.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. The request result goes to the activity's
 * onRequestPermissionsResult with the given request code.
 */
public final class PermissionHelper {

  private PermissionHelper() {
  }

  public static boolean hasPermission(@Nullable Context context, @NonNull String permission) {
    // A null context counts as not granted, so callers get false instead of a crash.
    return context != null
        && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static void requestPermission(@Nullable Activity activity, @NonNull String permission, int requestCode) {
    // With no activity nothing is requested, and no result callback follows.
    if (activity != null) {
      ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
  }
}
