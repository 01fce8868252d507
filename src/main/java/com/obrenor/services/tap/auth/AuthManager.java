package com.obrenor.services.tap.auth;

/**
 * Keeps the device's installation id for the ticketing API's sign-in.
 */
public class AuthManager {
	private static AuthManager instance;
	private String installationId;

	private AuthManager() {
	}

	public static synchronized AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getInstallationId() {
		return installationId;
	}
}
