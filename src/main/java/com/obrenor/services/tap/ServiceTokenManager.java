/*
 * Keeps a service token fresh by pairing an HTTP request with a push message. schedulePushRequest
 * runs a PushServiceTokenRequest on a one-thread scheduler, with this object as its callback.
 * onSuccess hands the returned token to a ServiceTokenObserver, and serviceTokenReceived hands it
 * the pushed encrypted token. When the observer holds both halves it calls onServiceTokenReady,
 * which stores the token and schedules the next request ten seconds before expiry, so the cycle
 * repeats. A token set from a captcha string is handled apart from pushed tokens by
 * cleanInvalidServiceToken and cartCleared.
 */
package com.obrenor.services.tap;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.ws.ParameterKey;
import com.dranotix.common.TmUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceTokenManager implements DataCallback<ServiceToken>, ServiceTokenObserver.Notifier {
	private static Logger logger = LoggerFactory.getLogger(ServiceTokenManager.class);
	/**
	 * One worker thread, so scheduled requests run one at a time.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ServiceToken serviceToken = null;
	private Map<ParameterKey, Object> requestParameters;
	private PushServiceTokenRequest serviceTokenRequest;
	private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;
	/**
	 * Lead time in milliseconds taken off a token's expiry when the next request is scheduled.
	 */
	private static final long TIME_BUFFER = 10L * 1000L;
	private boolean isRequestPushCaptchaEnabled = false;
	private ServiceTokenObserver serviceTokenObserver = new ServiceTokenObserver(this);
	private String gcmId;
	private String applicationId;
	private HttpClient httpClient;

	ServiceTokenManager() {
	}

    void requestPushImmediately() {
        logger.debug("servicetoken {}.requestPushImmediately()", this);
        try {
            schedulePushRequest(0);
        } catch (DataOperationException e) {
            logger.debug("servicetoken {}.requestPushImmediately() DataOperationException: {}", this, e);
        }
    }

    void setRequestPushCaptchaEnable(boolean isRequestPushCaptchaEnabled) {
        this.isRequestPushCaptchaEnabled = isRequestPushCaptchaEnabled;
    }

	public String getValidServiceToken() {
		logger.debug("servicetoken {}.getValidServiceToken() serviceToken={}", this, serviceToken);
		if (serviceToken == null) {
			return null;
		}

		// An expired token is dropped here, so later calls return null at once without checking it
		// again.
		if (serviceToken.isValid() == false) {
			logger.debug("servicetoken {}.getValidServiceToken() service token is not valid, setting to null", this);
			this.serviceToken = null;
			return null;
		}

		return this.serviceToken.getToken();
	}

	public void setCaptchaServiceToken(String serviceTokenString) {
        logger.debug("servicetoken {}.setCaptchaServiceToken({}) 1serviceToken=", this, serviceTokenString, serviceToken);
        serviceToken = ServiceToken.createTokenFromCaptcha(serviceTokenString);
        logger.debug("servicetoken {}.setCaptchaServiceToken() 2serviceToken={}", this, serviceToken);
    }

	public void setGcmId(String gcmId) {
		logger.debug("servicetoken {}.setGcmId() gcmId={}", this, gcmId);
		this.gcmId = gcmId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

    public void cleanInvalidServiceToken() {
        logger.debug("servicetoken {}.cleanInvalidServiceToken() ={}", this, serviceToken);
        // Captcha tokens survive this call; only a token from the push cycle is cleared.
        if(serviceToken != null && !serviceToken.isObtainedByCaptcha()) {
            serviceToken = null;
        }
    }

    public void cartCleared() {
        logger.debug("servicetoken {}.cartCleared() 1serviceToken={}", this, serviceToken);
        // A captcha token is cleared on each cart clear. A new push request follows when requests
        // are enabled and the token was a captcha token or there was none. A held push token is
        // left as is.
        if(serviceToken != null && serviceToken.isObtainedByCaptcha()) {
            serviceToken = null;
            if(isRequestPushCaptchaEnabled) {
                requestPushImmediately();
            }
        } else if(isRequestPushCaptchaEnabled && serviceToken == null) {
            requestPushImmediately();
        }

        logger.debug("servicetoken {}.cartCleared() 2serviceToken={}", this, serviceToken);
    }

	public void serviceTokenReceived(final String encryptedToken, final String id, final String ttl) {
		logger.debug("servicetoken {}.serviceTokenReceived() id={}, ttl={}, encryptedToken={}", this, id, ttl,
		        encryptedToken);
		// A push without an id cannot be matched to a request, so it is ignored.
		if (!TmUtil.isEmpty(id)) {
			logger.debug("servicetoken {}.serviceTokenReceived() id received: {}", this, id);
			serviceTokenObserver.setGCMServiceToken(encryptedToken, id, ttl);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.obrenor.app.DataCallback#onProgress
	 * (com.obrenor.app.Progress)
	 */
	@Override
	public void onProgress(Progress progress) {
	}

	/**
	 * Built on the first schedule and reused after that, so gcmId and applicationId are read only
	 * at that moment and must be set before the first request.
	 */
	private Map<ParameterKey, Object> getRequestParameters(){
		if (requestParameters == null) {
			requestParameters = new HashMap<ParameterKey, Object>();
			requestParameters.put(ParameterKey.GCM_ID, gcmId);
			requestParameters.put(ParameterKey.PLATFORM, "GCM");
			requestParameters.put(ParameterKey.GCM_APPLICATION_KEY, applicationId);
		}
		return requestParameters;
	}

	private void schedulePushRequest(long delay) throws DataOperationException {
	    logger.debug("servicetoken {}.schedulePushRequest() delay={}", this, delay);
        serviceTokenRequest = new PushServiceTokenRequest(getRequestParameters(), this);
        serviceTokenRequest.setHttpClient(httpClient);
        logger.debug("servicetoken {}.schedulePushRequest() serviceTokenRequest={}", this, serviceTokenRequest);
        executor.schedule(serviceTokenRequest, delay, TIME_UNIT);
        // Runs after the request is handed to the executor and clears any half-received pair, so a
        // leftover push or response is not combined with the new round.
        serviceTokenObserver.startObserving();
        logger.debug("servicetoken {}.schedulePushRequest() scheduled", this);
	}

	@Override
	public void onFailure(Throwable t) {
		logger.debug("servicetoken {}.onFailure() throwable={}", this, t);
	}

	@Override
	public void onSuccess(ServiceToken serviceToken) {
		logger.debug("servicetoken {}.onSuccess() result={}", this, serviceToken);
        // A null result leaves the observer's state unchanged.
        if (serviceToken == null) {
            return;
        }
        serviceTokenObserver.setTAPServiceToken(serviceToken);
	}

	@Override
	public void onFinish() {
		cancel();
	}

	/**
	 * Only drops the reference; a task already handed to the executor still runs.
	 */
	public void cancel() {
	    if(serviceTokenRequest != null) {
	        serviceTokenRequest = null;
	    }
	}

	/**
	 * String.getBytes and new String use the platform default charset. Example: a 3-byte key over
	 * a 7-byte token pairs token bytes 0 to 6 with key bytes 0, 1, 2, 0, 1, 2, 0.
	 */
	public static String decryptServiceToken(String key, String token) {
		byte keyBytes[] = key.getBytes();
		byte tokenBytes[] = token.getBytes();
		byte deEncrypted[] = new byte[tokenBytes.length];

		// XOR the token with the key, repeating the key as often as needed
		int i = 0;
		while (i < tokenBytes.length) {
			for (byte kb : keyBytes) {
				// Stops partway through the key when the token runs out first.
				if (i >= tokenBytes.length) {
					break;
				}
				deEncrypted[i] = (byte) (kb ^ tokenBytes[i]);
				i += 1;
			}
		}
		return new String(deEncrypted);
	}

	public void destroy() {
		logger.info("servicetoken ServiceTokenManager.destroy()");
		// Interrupts a running request and drops any pending scheduled one.
		executor.shutdownNow();
		httpClient = null;
		serviceToken = null;
		serviceTokenObserver = null;
	}

	@Override
	public void onServiceTokenReady(ServiceToken serviceToken) {
		this.serviceToken = serviceToken;
		try {
			// The ttl here is an absolute expiry in epoch milliseconds set by the observer.
			// Example: an expiry 60 000 ms away gives a delay of 50 000 ms. A negative delay is
			// run at once by the scheduler.
			schedulePushRequest(serviceToken.getTtl() - System.currentTimeMillis() - TIME_BUFFER);
		} catch (DataOperationException e) {
			e.printStackTrace();
		}
	}
}
