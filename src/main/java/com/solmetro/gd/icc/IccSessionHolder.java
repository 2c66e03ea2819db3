package com.solmetro.gd.icc;

import com.solmetro.gd.icc2.IccControllerImpl;

public final class IccSessionHolder {
   private static IccControllerImpl instance = null;

   public static synchronized IccController getInstance(AuthScreen authScreen) {
      if (authScreen == null) {
         return instance;
      } else {
         if (instance == null) {
            instance = new IccControllerImpl(authScreen, null);
         }

         return instance;
      }
   }
}
