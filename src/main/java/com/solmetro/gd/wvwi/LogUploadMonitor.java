/*
 * Empty type with no members, implemented by LogUploadView as shown here.
 */
package com.solmetro.gd.wvwi;

public interface LogUploadMonitor {
}
