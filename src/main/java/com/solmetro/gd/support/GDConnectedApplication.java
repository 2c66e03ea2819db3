/*
 * Holds a connected application's type, address, connection state and display name as mutable
 * fields. All of them are null until set, and they are read and written through plain getters and
 * setters.
 */
package com.solmetro.gd.support;

public class GDConnectedApplication {

	// Type of client.
	private GDConnectedApplicationType type;

	// Application Address.
	private String address;

	// State of the connection.
	private GDConnectedApplicationState state;

	// Display name of the connection.
	private String displayName;

	public String getAddress() {
		return address;
	}

	public String getDisplayName() {
		return displayName;
	}

	

	public GDConnectedApplicationState getState() {
		return state;
	}

	public GDConnectedApplicationType getType() {
		return type;
	}

	/**
	 * Setters store any value as given, null included, with no validation or synchronization.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	

	public void setState(GDConnectedApplicationState state) {
		this.state = state;
	}

	public void setType(GDConnectedApplicationType type) {
		this.type = type;
	}
}
