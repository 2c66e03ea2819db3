/*
 * Hands out one shared NullBundleKey as a null-object marker. isNullKey tests by type rather than
 * identity, so copies restored from serialization still count as the marker.
 */
package com.solmetro.gd.icc;

import java.io.Serializable;

public class BundleKeys {
   private static final BundleKeys.NullBundleKey nullKey = new BundleKeys.NullBundleKey();

   public static BundleKeys getInstance() {
      return nullKey;
   }

   public static boolean isNullKey(Object value) {
      return value instanceof BundleKeys.NullBundleKey;
   }

   public static class NullBundleKey extends BundleKeys implements Serializable {
      private NullBundleKey() {
      }

      public String toString() {
         return "<BundleKeys null object>";
      }
   }
}
