package com.obrenor.services.tap;

/**
 * The token a ticket purchase needs: either solved by captcha, or announced by the ticketing API
 * (request id and key) and delivered, encrypted, by push.
 */
public class ServiceToken {
	private String token;
	private long ttl;
	private String requestId;
	private String encryptionKey;
	private boolean obtainedByCaptcha;

	/**
	 * A captcha token stays valid until the cart is cleared.
	 */
	public static ServiceToken createTokenFromCaptcha(String token) {
		ServiceToken serviceToken = new ServiceToken();
		serviceToken.token = token;
		serviceToken.ttl = Long.MAX_VALUE;
		serviceToken.obtainedByCaptcha = true;
		return serviceToken;
	}

	public boolean isValid() {
		return token != null && ttl > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public boolean isObtainedByCaptcha() {
		return obtainedByCaptcha;
	}

	@Override
	public String toString() {
		return "ServiceToken[requestId=" + requestId + ", ttl=" + ttl + ", captcha=" + obtainedByCaptcha + "]";
	}
}
