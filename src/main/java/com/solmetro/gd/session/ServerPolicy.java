/*
 * Builds a policy object from a key-value map, copying each recognised key into its typed field
 * through TypeCasts. Keys not listed are ignored, and fields whose keys are absent stay null, so
 * callers must null-check each field before use. Each key feeds exactly one field, so the map's
 * iteration order does not change the result.
 */
package com.solmetro.gd.session;

import com.solmetro.gd.iccclient.TypeCasts;

import java.util.Map;

public class ServerPolicy {
    public byte[] serverPublicKey;
    public Integer enterpriseUserNumber;
    public Integer migratedFrom;
    public String reAuthToken;
    public String reAuthTitle;
    public String reAuthMessage;
    public Long reAuthEndTime;
    public Long reAuthStartTime;
    public Integer reAuthGracePeriod;
    public Boolean reAuthEnforced;
    public Boolean reAuthRequirePassword;

    /**
     * pairs must be non-null; an empty map yields an object with all eleven fields null.
     */
    public ServerPolicy(Map<String, Object> pairs) {
        for (Map.Entry<String, Object> pair : pairs.entrySet()) {
            String key = pair.getKey();
            Object value = pair.getValue();

            // The map key serverPublic differs from the field name serverPublicKey; every other
            // key matches its field name exactly.
            if ("serverPublic".equals(key)) {
                this.serverPublicKey = TypeCasts.asByteArray(value);
            } else if ("enterpriseUserNumber".equals(key)) {
                this.enterpriseUserNumber = TypeCasts.asInteger(value);
            } else if ("migratedFrom".equals(key)) {
                this.migratedFrom = TypeCasts.asInteger(value);
            } else if ("reAuthToken".equals(key)) {
                this.reAuthToken = TypeCasts.asString(value);
            } else if ("reAuthTitle".equals(key)) {
                this.reAuthTitle = TypeCasts.asString(value);
            } else if ("reAuthMessage".equals(key)) {
                this.reAuthMessage = TypeCasts.asString(value);
            } else if ("reAuthEndTime".equals(key)) {
                this.reAuthEndTime = TypeCasts.asLong(value);
            } else if ("reAuthStartTime".equals(key)) {
                this.reAuthStartTime = TypeCasts.asLong(value);
            } else if ("reAuthGracePeriod".equals(key)) {
                this.reAuthGracePeriod = TypeCasts.asInteger(value);
            } else if ("reAuthEnforced".equals(key)) {
                this.reAuthEnforced = TypeCasts.asBoolean(value);
            } else if ("reAuthRequirePassword".equals(key)) {
                this.reAuthRequirePassword = TypeCasts.asBoolean(value);
            }
        }
    }
}
