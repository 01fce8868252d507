package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.model.PollingParameters;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.AuthRequestParser;
import com.obrenor.services.parsers.DataParser;
import com.obrenor.services.parsers.ParseException;
import com.obrenor.services.parsers.Parsers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract implementation of a request to the two factor authentication
 * service.
 * 
 */
public abstract class AbstractTwoFactorAuthenticationRequest<T> extends
		AbstractUWDRequest<T> {
	private static Logger logger = LoggerFactory
			.getLogger(AbstractTwoFactorAuthenticationRequest.class);
	protected final String URI_PATH = "helios/auth-request";
	/**
	 * The status an AuthRequestResponse carries while the auth request has not finished. It drives
	 * the polling branch in processData.
	 */
	private final String PROCESSING_STATUS = "auth.request.processing";
	protected String userId;
	protected String sourceId;

	/**
	 * Constructor that initalizes a request that uses deferred (callback)
	 * execution.
	 * 
	 * @param callback
	 */
	public AbstractTwoFactorAuthenticationRequest(
			Map<ParameterKey, Object> parameters, DataCallback<T> callback)
			throws DataOperationException {
		super(callback);
		init(parameters);
	}

	/**
	 * Method to process the response from an http request.
	 * 
	 * @param content
	 *            the InputStream for the response.
	 * @param responseCode
	 *            the response code for the response.
	 * @param headers
	 *            the headers that returned.
	 * @return the parsed Object returned from the request.
	 * @throws IOException
	 *             if there is an exception reading the InputStream.
	 * @throws ParseException
	 *             if there is an exception parsing the InputStream.
	 * @throws DataOperationException
	 */
	@Override
	protected final T processData(InputStream content, int responseCode,
			Header[] headers) throws IOException, ParseException,
			DataOperationException {
		DataParser<?, T> parser = this.getParser();
		T result = null;
		if (parser == null) {
			throw new ParseException("no parser found for {}"
					+ this.getClass().getSimpleName());
		}

		switch (responseCode) {
		case HttpStatus.SC_OK:
			result = (T) parser.parse(content, this.buffSize, this.getClass()
					.getSimpleName(), responseCode,
					this.getResponseHeaderText(headers));
			// While the parsed status is still processing, the handler blocks for the given wait,
			// requests the polling URL and passes that response back into this method, so polling
			// repeats until another status or an error.
			if (checkIfStillProcessing(result)) {
				updateProgress(Progress.POLLING);
				result = ((HeliosPollingHandler) this.getPollingHandler()).poll(result,
						responseCode); // RUN BLOCKING/SYNC CALL
			}
			break;
        // A 202 body carries the polling URL and wait time. The handler reads them, sleeps,
        // requests the follow-up and hands it back to this method.
        case HttpStatus.SC_ACCEPTED:
			result = this.getPollingHandler().poll(content, responseCode, false);
			break;
		default:
			// Any other status is read in full and passed to handleError. That method always
			// throws, so this branch never returns a result.
			byte[] body = readBytes(content, buffSize);
			this.handleError("application/json", body, responseCode,
					this.getResponseHeaderText(headers), this.getClass()
							.getSimpleName());
			break;
		}
		return result;
	}

	/**
	 * check if the the polling status response is still processing.
	 * 
	 * @param result
	 * @return
	 * @throws DataOperationException
	 */
	private boolean checkIfStillProcessing(final T result)
			throws DataOperationException {
		// The result must convert to an AuthRequestResponse with a non-null status, or equals
		// throws NullPointerException.
		return (this.convertInstanceOfObject(result,
				com.obrenor.app.model.helios.AuthRequestResponse.class)
				.getStatus().equals(PROCESSING_STATUS));
	}

	/**
	 * Handler for a request that had an error. This implementation will
	 * interrogate the response a little more to get any Helios error code that
	 * could also have been present.
	 * 
	 * @param contentType
	 *            the content type from the response headers.
	 * @param body
	 *            the body of the content for the response.
	 * @param responseCode
	 *            the numeric response code that the response returned.
	 * @param responseHeaders
	 *            the string representation of the response headers.
	 * @param requestClassName
	 *            the name of the class that handled the execution of the
	 *            request.
	 * @throws ParseException
	 *             on an error parsing the response InputStream.
	 * @throws DataOperationException
	 *             on a check of the response code, to check for an error code.
	 */
	@Override
	protected final void handleError(String contentType, byte[] body,
			int responseCode, String responseHeaders, String requestClassName)
			throws ParseException, DataOperationException {

		// Only these two exact content type strings are logged. processData always passes
		// "application/json".
		if ("application/json".equals(contentType) || "application/json;charset=UTF-8".equals(contentType)) {
			this.logResponse(body, responseCode, responseHeaders,
					requestClassName);
		}

		// Built before the body is parsed, so the exception always keeps the raw status code and
		// body text.
		DataOperationException dataOperationException = new DataOperationException(
				responseCode, "status code:" + Integer.toString(responseCode)
						+ ", body:" + new String(body), false);

		com.obrenor.app.model.helios.AuthRequestResponse responseObject;
		if (null != body) {
			responseObject = (com.obrenor.app.model.helios.AuthRequestResponse) Parsers
					.getDataParser(AuthRequestParser.class).parse(body);
			// Only the first entry in errors becomes the service info code. At least one entry is
			// expected, or get(0) throws.
			String serviceInfoCode = ((com.obrenor.app.model.helios.Error) responseObject
					.getErrors().get(0)).getStatus();
			dataOperationException.setServiceInfoCode(serviceInfoCode);
		}
		throw dataOperationException;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.obrenor.services.requests.AbstractUWDRequest#getParserClass()
	 */
	@Override
	protected final Class getParserClass() {
		return AuthRequestParser.class;
	}

	/**
	 * Gets the Polling Handler that is associated with this request instance.
	 * 
	 * @return the Polling Handler for this request.
	 */
	@Override
	protected final com.obrenor.services.requests.AbstractHttpRequest<T>.PollingHandler getPollingHandler() {
		// Created once and reused, so the params stored by an earlier poll are still there for
		// poll(T, int).
		if (this.pollingHandler == null) {
			this.pollingHandler = new HeliosPollingHandler();
		}
		return pollingHandler;
	}

	/**
	 * Gets the path for the URL for the request.
	 * 
	 * @return the path for the request.
	 */
	@Override
	protected String getURIPath() {
		return URI_PATH;
	}

	/**
	 * Each poll sleeps for the wait the server gave, requests the built polling URL, and re-enters
	 * the outer processData with pollingResponseCode and responseHeaders.
	 */
	protected final class HeliosPollingHandler extends AbstractHttpRequest<T>.PollingHandler {

		/**
		 * Set by poll(InputStream, ...) and updated in place by poll(T, int). poll(T, int)
		 * creates it when no earlier poll has set it.
		 */
		private PollingParameters params;

		/**
		 * Executes the request to Helios Signon based on the URL in the
		 * parameters and the return code that we received.
		 * 
		 * @param paramsIn
		 *            the HTTPEndpointParameters to use with the request.
		 * @return the InputStream which is the response from the request
		 * @throws DataOperationException
		 */
		private InputStream execute(PollingParameters paramsIn)
				throws DataOperationException {
			InputStream content = null;
			try {
				// The wait is in seconds and may be fractional. For example, 1.5 becomes 1500 ms,
				// and the cast drops anything below a millisecond.
				long wait = (long) (paramsIn.getWaitTime() * 1000); // convert
																	// from
																	// secs to
																	// millisecs
				logger.info(
						"PollingHandler.poll(), wait time before next request={}",
						wait);
				// Blocks the calling thread for the whole wait.
				Thread.sleep(wait);
				logger.info(
						"PollingHandler.poll(), about to execute request={}",
						paramsIn.getUrl());
				content = this.executeRequest(paramsIn);

			} catch (InterruptedException e) {
				// On interruption no request is made, the interrupt flag is restored and polling stops.
				logger.debug(
						"PollingHandler.poll(), InterruptedException={}", e);
				Thread.currentThread().interrupt();
				throw new DataOperationException(this.pollingResponseCode,
						"polling interrupted", false);
			}
			return content;
		}

		/**
		 * Method that handles the response from a request to determine if there
		 * was a polling response or if the sub class should process the
		 * response.
		 * 
		 * @param content
		 *            the InputStream for the response.
		 * @param responseCode
		 *            the response code for the response.
		 * @param skipCheck
		 *            skips any checks, i.e. a check for an auth.request polling
		 *            response
		 * @return the parsed Object returned from the request.
		 * @throws IOException
		 *             if there is an exception reading the InputStream.
		 * @throws ParseException
		 *             if there is an exception parsing the InputStream.
		 * @throws DataOperationException
		 */
		@Override
		public T poll(InputStream content, int responseCode, boolean skipCheck)
				throws IOException, ParseException, DataOperationException {
			// processData below dispatches on this field's value when execute returns, not on a
			// code read in this method.
			this.pollingResponseCode = responseCode;

			params = this.getPollingParameters(content);
			content = this.execute(params);

			return AbstractTwoFactorAuthenticationRequest.this.processData(content, this.pollingResponseCode,
					this.responseHeaders);
		}

		/**
		 * Method that handles the response from a request to determine if there
		 * was a polling response or if the sub class should process the
		 * response.
		 * 
		 * @param content
		 *            the parsed Object returned from the request.
		 * @param responseCode
		 *            the response code for the response.
		 * @return the parsed Object returned from the request.
		 * @throws IOException
		 *             if there is an exception reading the InputStream.
		 * @throws ParseException
		 *             if there is an exception parsing the InputStream.
		 * @throws DataOperationException
		 */
		public T poll(T content, int responseCode)
				throws DataOperationException, IOException, ParseException {
			this.pollingResponseCode = responseCode;
			InputStream is = null;

			com.obrenor.app.model.helios.AuthRequestResponse responseObject = convertInstanceOfObject(
					content,
					com.obrenor.app.model.helios.AuthRequestResponse.class);

			// The polling URL in the response is relative. buildPollingUrl adds the scheme, host,
			// "/helios" prefix, sourceId and userId.
			if (params == null) {
				params = new PollingParameters();
			}
			params.setUrl(this.buildPollingUrl(responseObject.getPolling()
					.getUrl()));
			params.setWaitTime(responseObject.getPolling().getWait());
			is = this.execute(params);
			return AbstractTwoFactorAuthenticationRequest.this.processData(is, this.pollingResponseCode,
					this.responseHeaders);
		}

		@Override
		protected PollingParameters getPollingParameters(InputStream content)
				throws ParseException {
			com.obrenor.app.model.helios.AuthRequestResponse responseObject = (com.obrenor.app.model.helios.AuthRequestResponse) Parsers
					.getDataParser(AuthRequestParser.class).parse(content, buffSize,
							this.getClass().getSimpleName(),
							pollingResponseCode, null);
			PollingParameters parms = new PollingParameters();
			parms.setUrl(buildPollingUrl(responseObject.getPolling().getUrl()));
			parms.setWaitTime(responseObject.getPolling().getWait());
			return parms;
		}

		/**
		 * Substitutes the userId that was returned with the URL from the
		 * AuthRequestProcessing response token and also substitutes in the
		 * sourceId into the polling URL that was originally passed in to the
		 * client.
		 * 
		 * @param url
		 *            the polling url that was passed along with the polling
		 *            response.
		 * @return the modified polling url with the user id and source id in it
		 *         so that the client can actually call the polling URL.
		 */
		private String buildPollingUrl(String url) {

			try {
				// For example, a polling url "/x" becomes the path "/helios/x".
				String uri = "/helios" + url;

				// userId is appended after the URI is built, so it must be encoded here. The
				// one-argument encode uses the platform default charset.
				String userIdString = URLEncoder.encode(userId);
				String queryString = getQueryString(null);

				// For example, query "a=1" becomes "a=1&sourceId=S", and the URL then ends
				// "&userId=U".
				queryString = queryString + "&";
				queryString = queryString + "sourceId=" + sourceId;
				URI uriToCall = new URI(getURIScheme(), null, getURIHost(),
						getURIPort(), uri, queryString, null);
				String replacedURL = uriToCall.toString() + "&userId="
						+ userIdString;
				return replacedURL;
			} catch (URISyntaxException e) {
				logger.debug(
						"AbstractTwoFactorAuthneticationRequest.HeliosPollingHandler.buildPollinUrl throwable={}",
						e);
				// Callers store this null as the polling URL.
				return null;
			}
		}
	}
}
