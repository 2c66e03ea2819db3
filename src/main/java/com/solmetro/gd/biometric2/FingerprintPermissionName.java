/*
 * Supplies the USE_FINGERPRINT permission name, which PermissionResolver picks below API 28.
 */
package com.solmetro.gd.biometric2;

import android.Manifest;

public class FingerprintPermissionName implements PermissionName {

    @Override
    public String getPermissionName() {
        return Manifest.permission.USE_FINGERPRINT;
    }

}
