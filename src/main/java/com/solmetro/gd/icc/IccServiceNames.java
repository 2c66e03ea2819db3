/*
 * Fixed list of three component-name suffixes, each starting with a dot.
 */
package com.solmetro.gd.icc;

public class IccServiceNames {
   public static final String[] serviceNames = new String[]{".com.solmetro.gd.service.GDIccService", ".com.solmetro.gd.GDIccReceivingActivity", ".IccReceivingActivity"};
}
