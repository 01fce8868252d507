/*
 * Collects the two halves of a service token, in either order: the response from the token
 * request, and the pushed encrypted token with its registration id and expiry. Each setter stores
 * its half and checks readiness. Once the request id matches the registration id, the pushed token
 * is decoded with Utils.decodeB64 and decrypted with the response's key. It is written into the
 * response token with the parsed expiry, passed to the notifier, and both halves are cleared.
 */
package com.obrenor.services.tap;

import com.obrenor.app.Utils;
import com.obrenor.services.parsers.DateParserHelper;
import com.obrenor.services.parsers.ParseException;
import com.dranotix.common.TmUtil;

public class ServiceTokenObserver {
	private ServiceToken tapServiceToken;
	private String gcmEncryptedToken;
	private String gcmRegistrationId;
	private Notifier tokenListener;
	private String gcmTTL;

	public ServiceTokenObserver(Notifier notifier) {
		this.tokenListener = notifier;
	}

	public boolean isServiceTokenReady() {
		if (gcmRegistrationId != null && tapServiceToken != null) {
			String requestId = tapServiceToken.getRequestId();
			// A missing or empty request id never matches, so the pair keeps waiting.
			if (!TmUtil.isEmpty(requestId) && requestId.equals(gcmRegistrationId)) {
				if (tokenListener != null) {
					return true;
				}
			}
		}
		return false;
	}

	public void setTAPServiceToken(ServiceToken serviceToken) {
		this.tapServiceToken = serviceToken;
		notifyIfReady();
	}

	public void setGCMServiceToken(String encryptedToken, String registrationId, String ttl) {
		this.gcmEncryptedToken = encryptedToken;
		this.gcmRegistrationId = registrationId;
		this.gcmTTL = ttl;
		notifyIfReady();
	}

	public void startObserving() {
		cleanServiceTokens();
	}

	/**
	 * Notify the client that the token has been received only if there is a
	 * listener attached and the token is ready. The tokens are then discarded.
	 */
	private void notifyIfReady() {
		if (tokenListener != null && isServiceTokenReady()) {
			try {
				String b64Token = Utils.decodeB64(gcmEncryptedToken);
				String tapToken = ServiceTokenManager.decryptServiceToken(tapServiceToken.getEncryptionKey(), b64Token);
				long ttl = DateParserHelper.parseGMTISO8601Date(gcmTTL).getTime();
				tapServiceToken.setToken(tapToken);
				tapServiceToken.setTtl(ttl);
                tokenListener.onServiceTokenReady(tapServiceToken);
                // Clearing after notifying means the next round needs both halves again; a
                // ParseException skips both the notify and the clear, leaving the pair in place.
                cleanServiceTokens();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void cleanServiceTokens() {
		tapServiceToken = null;
		gcmEncryptedToken = null;
		gcmRegistrationId = null;
		gcmTTL = null;
	}

	public interface Notifier {
		void onServiceTokenReady(ServiceToken serviceToken);
	}
}
