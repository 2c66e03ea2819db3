/*
 * Keeps one process-wide map from reauth token to the pending ReauthResponder.
 * ReauthRequestHandler stores entries, and ReauthResponder looks them up and removes its own entry
 * when it processes.
 */
package com.solmetro.gd.reauth;

import java.util.HashMap;
import java.util.Map;

public class ReauthRegistry
{
	private Map<String, ReauthResponder> sessions = new HashMap<String, ReauthResponder>(1);
	private static final ReauthRegistry INSTANCE = new ReauthRegistry();
	private String lastToken = "";

	private ReauthRegistry() {

	}

	public static ReauthRegistry getInstance() {
		return INSTANCE;
	}

	public void removeSession(String aToken) {
		sessions.remove(aToken);
		lastToken = aToken;
	}

	public ReauthResponder getSession(String aToken) {
		return sessions.get(aToken);
	}

	public void registerSession(String aToken, ReauthResponder aSession) {
		sessions.put(aToken, aSession);
	}

	public void storeSession(String aToken, ReauthResponder aSession) {
		sessions.put(aToken, aSession);
	}

	public boolean hasSession(String aToken) {
		// Also true for the token most recently removed, so a repeat request for a just-answered
		// token still counts as present.
		return lastToken.equals(aToken) || sessions.get(aToken) != null;
	}
}
