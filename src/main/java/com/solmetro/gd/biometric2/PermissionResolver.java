/*
 * Chooses a permission name by the running API level once, in the constructor, and forwards every
 * lookup to that delegate.
 */
package com.solmetro.gd.biometric2;

import android.os.Build;

public class PermissionResolver implements PermissionName {

  private PermissionName delegate;

  public PermissionResolver() {

    // API 28 (P) and newer get USE_BIOMETRIC, and older releases get USE_FINGERPRINT.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      delegate = new BiometricPermissionName();
    } else {
      delegate = new FingerprintPermissionName();
    }

  }

  @Override
  public String getPermissionName() {
    return delegate.getPermissionName();
  }

}
