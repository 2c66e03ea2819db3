package com.solmetro.gd.net;

/**
 * Contains information about the network that is used by application.
 *
 */
public class GDNetworkInfo {
	/**
	 * All fields are final and set once in the constructor, so an instance never changes after it
	 * is built.
	 */
	private final boolean	connected;
    private final boolean	available;
    private final boolean	pushChannelAvailable;
	private final boolean	blocked;
    private final int		type;
    private final String    typeName;

    /**
     * Stores each value as given, with no checks: the flags are independent, so connected and
     * available may disagree, and networkTypeName may be null.
     */
    public GDNetworkInfo(boolean isConnected, boolean isAvailable, boolean isPushChannelAvailable, boolean isBlocked, int networkType, String networkTypeName) {
        connected = isConnected;
        available = isAvailable;
        pushChannelAvailable = isPushChannelAvailable;
        blocked = isBlocked;
        type = networkType;
        typeName = networkTypeName;
    }

    /**
     * Returns the type of network used for connection.
     *
     * @return The type of network.
     **/
    public int getType() {
        // The meaning of this number is set by whoever builds the object; it is returned
        // unchanged.
        return type;
    }   // getType()

    /**
     * Returns a human-readable description in a String format.
     *
     * @return A human-readable description of network.
     **/
    public String getTypeName() {
        return typeName;
    }

    /**
     * Checks if the network is available.
     *
     * @return {@code true} if the network is available, {@code false} otherwise.
     **/
    public boolean isAvailable() {
        return available;
    }

    /**
     * Checks if application is blocked from using the network.
     *
     * @return {@code true} if the network is blocked for the application, {@code false} otherwise.
     */
    public boolean isBlocked() {
    	return blocked;
    }

    /**
     * Checks if the network is connected.
     *
     * @return {@code true} if the network is connected, {@code false} otherwise.
     **/
    public boolean isConnected() {
        return connected;
    }

    /**
     * Checks if the push connection channel is available over this network.
     *
     * @return {@code true} if the push connection channel is available, {@code false} otherwise.
     **/
    public boolean isPushChannelAvailable() {
        return pushChannelAvailable;
    }
}
