/*
 * Lazily creates one IccControllerImpl from the first non-null listener, and later listeners are
 * ignored. A null listener returns the current instance, which may be null, and never creates one.
 */
package com.solmetro.gd.icc;

import com.solmetro.gd.icc2.IccControllerImpl;

public final class IccSessionHolder {
   private static IccControllerImpl instance = null;

   public static synchronized IccController getInstance(IccSessionListener responseListener) {
      if (responseListener == null) {
         return instance;
      } else {
         if (instance == null) {
            instance = new IccControllerImpl(responseListener, null);
         }

         return instance;
      }
   }
}
