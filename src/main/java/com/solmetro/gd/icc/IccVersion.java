/*
 * Known protocol versions keyed by their string form, which toString returns. fromString tries
 * exact text matches first, so "2.5" gives V2_5.
 */
package com.solmetro.gd.icc;

import com.solmetro.gd.common.DeviceUtils;

public enum IccVersion {
   V1("1"),
   V2("2"),
   V2_1("2.1"),
   V2_2("2.2"),
   V2_3("2.3"),
   V2_4("2.4"),
   V2_5("2.5"),
   NEXT_VERSION("NEXT_VERSION");

   private String value;

   private IccVersion(String value) {
      this.value = value;
   }

   public static IccVersion fromString(String text) {
      // Null input returns null before any comparison is made.
      if (text == null) {
         return null;
      } else {
         IccVersion[] versions;
         int count = (versions = values()).length;

         for(int i = 0; i < count; ++i) {
            IccVersion version = versions[i];
            // Matching is exact text, so "2.0" does not match V2's "2" and goes on to the
            // comparison below.
            if (version.value.equals(text)) {
               return version;
            }
         }

         // Unknown versions newer than the latest known one map to NEXT_VERSION
         int comparison = DeviceUtils.compareVersions(text, V2_5.value);
         if (comparison >= 0) {
            return NEXT_VERSION;
         } else {
            return null;
         }
      }
   }

   public String toString() {
      return this.value;
   }
}
