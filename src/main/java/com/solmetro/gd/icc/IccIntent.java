/*
 * Pairs a parsed IccIntentInfo with a PendingIntent. Every getter except getPendingIntent reads a
 * field of the info object at call time, so later changes to that object show through. When the
 * info comes from IccIntentUtils.parseReceivedIntent, getScheme returns "sc2".
 */
package com.solmetro.gd.icc;

import android.app.PendingIntent;

import java.util.Map;

public class IccIntent {
   private IccIntentInfo info;
   private PendingIntent pendingIntent;

   public IccIntent(IccIntentInfo info, PendingIntent pendingIntent) {
      this.info = info;
      this.pendingIntent = pendingIntent;
   }

   public String getScheme() {
      return this.info.scheme;
   }

   public PendingIntent getPendingIntent() {
      return this.pendingIntent;
   }

   public IccCommandType getCommandType() {
      return this.info.commandType;
   }

   public String getSenderPackage() {
      return this.info.senderPackage;
   }

   public String getTargetAppId() {
      return this.info.targetAppId;
   }

   public String getSenderActivity() {
      return this.info.senderActivity;
   }

   public IccVersion getIccVersion() {
      return this.info.version;
   }

   public Map<String, Object> getAnnotations() {
      return this.info.annotations;
   }
}
