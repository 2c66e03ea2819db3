/*
 * Reads an interd message map into public fields; parse is the only entry point. Unlike the other
 * response classes, it checks types with instanceof inline, so a wrongly typed value is ignored
 * rather than stored as null. A missing or mismatched key leaves the field's default: null for
 * strings, 0 for activationMessId and -1 for errorCode. Keys without a branch are skipped.
 */
package com.solmetro.gd.iccclient;

import java.util.Map;

@SuppressWarnings("unused")
public class InterdResponse {
	
    public String serverPublic = null;
    
    /**
     * Stays 0 unless an Integer interd_activation_messID arrives, so an explicit Integer 0 looks
     * the same as a missing key.
     */
    public int activationMessId = 0;
    
    public String sendingNode = null;
    
    public String sendingNodeName = null;
    
    public String commitment = null;
    
    public String nonce = null;
    
    public String dhCommitment = null;
    
    public String gdAppId = null;
    
    public String gdAppVersion = null;
    
    /**
     * -1 means no Integer interd_error was present; any Integer value, including 0, replaces it.
     */
    public int errorCode = -1;
    
    private InterdResponse(final Map<String, Object> map) {
    	
    	for(final Map.Entry<String, Object> entry : map.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            
            if("serverPublic".equals(key)) {
            	if(value instanceof String) {
            		this.serverPublic = (String) value;
            	}
            }
            else if("interd_activation_messID".equals(key)) {
            	if(value instanceof Integer) {
            		// Unboxing is reached only after the instanceof check, so a null or
            		// non-Integer value cannot cause an exception here.
            		this.activationMessId = (Integer) value;
            	}
            }
            else if("interd_sending_node".equals(key)) {
            	if(value instanceof String) {
            		this.sendingNode = (String) value;
            	}
            }
            else if("interd_sending_node_name".equals(key)) {
            	if(value instanceof String) {
            		this.sendingNodeName = (String) value;
            	}
            }
            else if("interd_commitment".equals(key)) {
            	if(value instanceof String) {
            		this.commitment = (String) value;
            	}
            }
            else if("interd_nonce".equals(key)) {
            	if(value instanceof String) {
            		this.nonce = (String) value;
            	}
            }
            else if("interd_dh_commitment".equals(key)) {
            	if(value instanceof String) {
            		this.dhCommitment = (String) value;
            	}
            }
            else if("interd_gdappid".equals(key)) {
            	if(value instanceof String) {
            		this.gdAppId = (String) value;
            	}
            }
            else if("interd_gdappversion".equals(key)) {
            	if(value instanceof String) {
            		this.gdAppVersion = (String) value;
            	}
            }
            else if("interd_error".equals(key)) {
            	if(value instanceof Integer) {
            		// Example: an Integer 5 stores 5, while a Long or a String "5" leaves -1,
            		// because only the Integer type is accepted.
            		this.errorCode = (Integer) value;
            	}
            }
    	}
    }
    
    public static InterdResponse parse(final Map<String, Object> map) {
    	// Each call reads the whole map and returns a new object.
    	final InterdResponse interdResponse = new InterdResponse(map);
    	return interdResponse;
    }
}
