/*
 * Keeps one process-wide list of service entries and finds listeners by scanning it in insertion
 * order. Each entry is a map, and the lookups read its "service", "method", "server" and "client"
 * keys. Service and client lookups match when the given name contains an entry's service name.
 * Method lookup needs an exact service name and the method in that entry's list. getInstance
 * creates the single instance lazily, using double-checked locking.
 */
package com.solmetro.gd.ndkproxy.icc;

import com.solmetro.gd.icc.GDServiceClientListener;
import com.solmetro.gd.icc.GDServiceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IccServiceRegistry {
	
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile IccServiceRegistry instance = null;
	private List<HashMap<String, Object>> entries;
	
	private IccServiceRegistry() {
		entries = new ArrayList<HashMap<String, Object>>();
	}
	
	public static IccServiceRegistry getInstance() {
		if (instance == null) {
			synchronized(IccServiceRegistry.class) {
				if (instance == null) {
					instance = new IccServiceRegistry();
				}
			
			}
		}
		return instance;
	}
	
	
	public GDServiceListener findServerListenerForService(String iccServiceName) {
		if (iccServiceName != null) {
			Iterator<HashMap<String, Object>> it = entries.iterator();
			while(it.hasNext()) {
				// Get element.
				HashMap<String, Object>  hashedServiceEntry = it.next();
				// Every entry scanned must have a "service" value, or toString throws
				// NullPointerException.
				String serviceName = hashedServiceEntry.get("service").toString();				
				// This is a substring match: "com.x.svc.v2" matches an entry for "com.x.svc", and
				// the first such entry in insertion order wins.
				if (iccServiceName.contains(serviceName)) {
					return (GDServiceListener)(hashedServiceEntry.get("server"));
				}
			}
		}
		return null;
	}
	
	public void addEntry(HashMap<String, Object> entry) {
		entries.add(entry);
	}
	
	public GDServiceListener findServerListenerForMethod(String iccServiceName, String methodName) {
        Iterator<HashMap<String, Object>> it = entries.iterator();
        
        while(it.hasNext()) {
            HashMap<String, Object>  hashedServiceEntry = it.next();
            
            String serviceName = hashedServiceEntry.get("service").toString();
    		        
            if (iccServiceName.equals(serviceName)) {
                
                // Get methods from element.
                List<String> methods = (List<String>)(hashedServiceEntry.get("method"));
                
                if (methods.contains(methodName)) {
                	return (GDServiceListener)(hashedServiceEntry.get("server"));

                }
            }
        }    
        return null;
	}
	
	public GDServiceClientListener findClientListener(String iccClientName) {
		if (iccClientName != null) {
			Iterator<HashMap<String, Object>> it = entries.iterator();
			while(it.hasNext()) {
				// Get element.
				HashMap<String, Object>  hashedServiceEntry = it.next();
				String clientName = hashedServiceEntry.get("service").toString();				
				if (iccClientName.contains(clientName)) {
					// Uses the same substring rule as the server lookup, but returns the "client"
					// value. That value is null if the first matching entry has none.
					return (GDServiceClientListener)(hashedServiceEntry.get("client"));
				}
			}
		}
		return null;
	}
	
	
}
