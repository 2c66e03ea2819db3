/*
 * Two constants recording whether the app event container migration is pending or completed.
 */
package com.solmetro.gd;

public enum AppEventContainerMigration
{
    GDInternalAppEventContainerMigrationPending,
    GDInternalAppEventContainerMigrationCompleted;
}
