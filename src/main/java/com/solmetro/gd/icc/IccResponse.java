/*
 * Carries a version plus an optional PendingIntent and sender package. The one-argument
 * constructor leaves both null, so callers must check them before use.
 */
package com.solmetro.gd.icc;

import android.app.PendingIntent;

public class IccResponse {
   public IccVersion version;
   public PendingIntent pendingIntent;
   public String senderPackage;

   public IccResponse(IccVersion version) {
      this.version = version;
      this.pendingIntent = null;
   }

   public IccResponse(IccVersion version, PendingIntent pendingIntent, String senderPackage) {
      this.version = version;
      this.pendingIntent = pendingIntent;
      this.senderPackage = senderPackage;
   }
}
