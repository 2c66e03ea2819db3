/*
 * Plain mutable record of one parsed incoming request; IccIntentUtils.parseReceivedIntent fills it
 * field by field.
 */
package com.solmetro.gd.icc;

import java.util.Map;

public final class IccIntentInfo {
   public String targetAppId;
   public String senderPackage;
   public String senderActivity;
   public String scheme;
   public IccVersion version;
   public IccCommandType commandType;
   public Map<String, Object> annotations;
}
