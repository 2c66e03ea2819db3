package com.torrotra.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;

import timber.log.Timber;

public class AndroidUtils {

  /**
   * Hides the keyboard if it's open or does nothing if not.
   */
  public static void hideKeyboard(@Nullable View view) {
    // A null view is ignored, so callers need not check.
    if (view == null) {
      return;
    }

    Context context = view.getContext();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Flags 0 hide the keyboard whatever way it was opened.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * Shows the keyboard; if that fails and the view belongs to an activity, asks the window
   * to make the soft input visible.
   */
  public static void showKeyboard(@Nullable View view) {
    if (view == null) {
      return;
    }

    Context context = view.getContext();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    // showSoftInput returns false when the request is not taken, for example before the view has
    // focus.
    boolean showSoftInput = imm.showSoftInput(view, 0);
    // The window fallback only works for an Activity context; other contexts end with the keyboard
    // still hidden.
    if (!showSoftInput && context instanceof Activity) {
      ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams
        .SOFT_INPUT_STATE_VISIBLE);
    }
  }

  /**
   * @return true if the current install is an update, false otherwise
   */
  public static boolean isApplicationUpdate(@NonNull Context context) {
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      // Both times are equal on a fresh install and differ once the package has been updated.
      return pInfo.firstInstallTime != pInfo.lastUpdateTime;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e(e, "Error while getting package info");
    }

    // Also reached when the package info lookup fails, which is treated as not an update.
    return false;
  }

  @NonNull
  public static String getSymphonyFileProviderName() {
    // The authority follows the package name, so package "a.b" gives
    // "a.b.symphonylib.fileprovider".
    return BaseApp.getContext().getPackageName() + ".symphonylib.fileprovider";
  }
}
