package com.obrenor.app.ws;

/**
 * The device's network state as last seen.
 */
public enum ConnectivityStatus {
	CONNECTED,
	UNKNOWN;

	public boolean isOnline() {
		return this == CONNECTED;
	}
}
