/*
 * Maps the key/value reply to a connect request onto typed public fields. It uses the TypeCasts
 * helpers, so a value is kept only when it already has the expected type. Objects are built only
 * through parse, which reads every entry of the map once. Unknown keys are skipped, and absent
 * keys leave the declared defaults of null or -1.
 */
package com.solmetro.gd.iccclient;

import java.util.Map;

public class ConnectResponse {
	
    public byte[] serverPublic = null;
    
    public String serverPublicHash = null;
    
    public byte[] clientCert = null;
    
    public Boolean authorize = null;
    
    public Boolean connect = null;
    
    public Integer enterpriseUserNumber = null;
    
    public Integer migratedFrom = null;
    
    @SuppressWarnings("unused")
	public String requestId = null;
    
    public String sendingNode = null;
    
    public String sequenceNumberHashKey = null;
    
    /**
     * -1 when the key is absent or its value is not an integer.
     */
    public int sequenceNumberKey = -1;
    
    public String clientLibraryKey = null;
    
    public String clientLibraryHashKey = null;
    
    /**
     * Each branch tests one key, and map keys are unique, so each field is written at most once. A
     * key present with a value of another type stores null; for example, serverPublic given as a
     * String rather than a byte[] ends up null.
     */
    private ConnectResponse(final Map<String, Object> map) {
    	
    	for(final Map.Entry<String, Object> entry : map.entrySet()) {
    		final String key = entry.getKey();
    		final Object value = entry.getValue();

    		if("serverPublic".equals(key)) {
    			this.serverPublic = TypeCasts.asByteArray(value);
    		}
    		else if("serverPublicHash".equals(key)) {
    			this.serverPublicHash = TypeCasts.asString(value);
    		}
    		else if("clientCert".equals(key)) {
    			this.clientCert = TypeCasts.asByteArray(value);
    		}
    		else if("authorize".equals(key)) {
    			this.authorize = TypeCasts.asBoolean(value);
    		}
    		else if("connect".equals(key)) {
    			this.connect = TypeCasts.asBoolean(value);
    		}
    		else if("enterpriseUserNumber".equals(key)) {
    			this.enterpriseUserNumber = TypeCasts.asInteger(value);
    		}
    		else if("migratedFrom".equals(key)) {
    			this.migratedFrom = TypeCasts.asInteger(value);
    		}
    		else if("requestId".equals(key)) {
    			this.requestId = TypeCasts.asString(value);
    		}
    		else if("interd_gdappid".equals(key)) {
    			TypeCasts.asString(value);
    		}
    		else if("interd_gdappversion".equals(key)) {
    			TypeCasts.asString(value);
    		}
    		else if("interd_sending_node".equals(key)) {
    			this.sendingNode = TypeCasts.asString(value);
    		}
    		else if("sequenceNumberKey".equals(key)) {
    			final Integer sequenceNumberKey = TypeCasts.asInteger(value);
    			// A non-Integer value yields the same -1 as a missing key, so callers cannot tell
    			// the two apart; Integer 3 is stored as 3.
    			this.sequenceNumberKey = (sequenceNumberKey != null) ? sequenceNumberKey : -1;
    		}
    		else if("sequenceNumberHashKey".equals(key)) {
    			this.sequenceNumberHashKey = TypeCasts.asString(value);
    		}			
    		else if("clientLibraryKey".equals(key)) {
    			this.clientLibraryKey = TypeCasts.asString(value);
    		}						
    		else if("clientLibraryHashKey".equals(key)) {
    			this.clientLibraryHashKey = TypeCasts.asString(value);
    		}						
    	}
    }
    
    /**
     * Returns a new object on every call; nothing is cached or shared between results.
     */
    public static ConnectResponse parse(final Map<String, Object> map) {
    	return new ConnectResponse(map);
    }    
}
