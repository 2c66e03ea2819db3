/*
 * Converts the loosely typed map of an authentication reply into public fields with fixed types.
 * parse is the only entry point because the constructor is private. The constructor visits each
 * entry once and passes its value to the TypeCasts helper that matches the key, so a reference
 * field gets the value only when its Java type fits, and null otherwise. Keys that no branch names
 * are ignored, and fields whose key never appears keep their declared defaults.
 */
package com.solmetro.gd.iccclient;

import java.util.Map;

@SuppressWarnings("unused")
public class AuthResponse {
	
	public byte[] clientPublic = null;
	public String clientPublicHash = null;
	public byte[] serverCert = null;
	public byte[] securePackage = null;
	public Integer port = null;
	public Boolean enterpriseUserMatch = null;
	public Boolean strictEnterpriseUserMatch = null;
	public Boolean authEnterpriseUserMatch = null;
	public String enrolAddress = null;
	
	public Integer code = null;
	public String message = null;
	public boolean authError = false;
	public String requestId = null;
	public boolean enabled = false;
	public boolean verified = false;
	public String sendingNode = null;
    public String sequenceNumberHashKey = null;
    /**
     * -1 when the key is absent or its value is not an integer.
     */
    public int sequenceNumberKey = -1;
    public String featureSet = "";
	/**
	 * Entry order has no effect, because every key sets only its own field. A key that is present
	 * but has a wrongly typed value still assigns and replaces the default, so featureSet becomes
	 * null instead of the empty string when its value is not a String.
	 */
	private AuthResponse (final Map<String, Object> map) {
		for(final Map.Entry<String, Object> entry : map.entrySet()) {
			final String key = entry.getKey();
			final Object value = entry.getValue();
			if("code".equals(key)) {
				this.code = TypeCasts.asInteger(value);
			}
			else if("authError".equals(key)) {
				this.authError = TypeCasts.asBoolean(value);
			}
			else if("requestId".equals(key)) {
				this.requestId = TypeCasts.asString(value);
			}
			else if("message".equals(key)) {
				this.message = TypeCasts.asString(value);
			}
			else if("clientPublic".equals(key)) {
				this.clientPublic = TypeCasts.asByteArray(value);
			}
			else if("clientPublicHash".equals(key)) {
				this.clientPublicHash = TypeCasts.asString(value);
			}
			else if("securePackage".equals(key)) {
				this.securePackage = TypeCasts.asByteArray(value);
			}
			else if("serverCert".equals(key)) {
				this.serverCert = TypeCasts.asByteArray(value);
			}
			else if("port".equals(key)) {
				this.port = TypeCasts.asInteger(value);
			}
			else if("enterpriseUserMatch".equals(key)) {
				this.enterpriseUserMatch = TypeCasts.asBoolean(value);
			}
			else if("strictEnterpriseUserMatch".equals(key)) {
				this.strictEnterpriseUserMatch = TypeCasts.asBoolean(value);
			}
			else if("authEnterpriseUserMatch".equals(key)) {
				this.authEnterpriseUserMatch = TypeCasts.asBoolean(value);
			}
			else if("interd_subcontainer_policy".equals(key)) {
				TypeCasts.asString(value);
			}
			else if("interd_sending_node".equals(key)) {
				this.sendingNode = TypeCasts.asString(value);
			}
			else if("sequenceNumberKey".equals(key)) {
				final Integer sequenceNumberKey = TypeCasts.asInteger(value);
				// Example: Integer 7 gives 7, while the String "7" gives -1, because asInteger
				// does no parsing.
				this.sequenceNumberKey = (sequenceNumberKey != null) ? sequenceNumberKey : -1;
			}
			else if("sequenceNumberHashKey".equals(key)) {
				this.sequenceNumberHashKey = TypeCasts.asString(value);
			}			
			else if("featureSet".equals(key)) {
				this.featureSet = TypeCasts.asString(value);
			}
			else if("enrolAddress".equals(key)) {
				this.enrolAddress = TypeCasts.asString(value);
			}
		}
	}
	
	/**
	 * Byte arrays are kept as the same objects found in the map, because the casts return their
	 * argument unchanged.
	 */
	public static AuthResponse parse(final Map<String, Object> map) {
		return new AuthResponse(map);
	}
}
