/*
 * Forwards geo-zone and identity status updates, and resets, to one BIS threat status listener.
 * Each method passes its arguments through unchanged.
 */
package com.solmetro.gd.threat;

import com.garrobex.security.threat.bis.ndkproxy.BISThreatStatusListenerImpl;

public class ThreatStatusBridge
{
	/**
	 * Each bridge creates and keeps its own listener, so all calls on one bridge reach the same
	 * instance.
	 */
	private BISThreatStatusListenerImpl listener = new BISThreatStatusListenerImpl();

	public void updateGeoZone(String status, String colour)
	{
		listener.onNewGeoZoneStatus(status, colour);
	}

	public void updateIdentity(String displayName, String status, String colour)
	{
		listener.onNewIdentityStatus(displayName, status, colour);
	}

	public void reset()
	{
		listener.resetThreatStatus();
	}
}
