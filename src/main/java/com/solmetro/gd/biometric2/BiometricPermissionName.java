/*
 * Supplies the USE_BIOMETRIC permission name, a constant that needs API 28 or later.
 */
package com.solmetro.gd.biometric2;

import android.Manifest;
import android.annotation.TargetApi;

@TargetApi(28)
public class BiometricPermissionName implements PermissionName {

    @Override
    public String getPermissionName() {
        return Manifest.permission.USE_BIOMETRIC;
    }

}
