package com.solmetro.gd.biometric2;

/**
 * Implementations return a Manifest permission constant; PermissionResolver picks one by SDK
 * level.
 */
public interface PermissionName {

    /**
     *
     * @return the name of corresponding Manifest.permission... permission
     */
    String getPermissionName();

}
