/*
 * Runs one HTTP exchange from start to finish. call() builds the URL from the overridable scheme,
 * host, port, path, extension and query hooks, then wraps it in a GET or POST with the header map
 * and any body, executes it on httpClient and hands the response to processData. A 2xx response is
 * read by a fresh parser made from getParserClass(); any other status goes to handleError.
 * Subclass constructors must call init before call() runs, because the hooks read the parameters
 * map it sets. PollingHandler lets a subclass make follow-up GETs with the same client and
 * headers.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.model.PollingParameters;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.DataParser;
import com.obrenor.services.parsers.ParseException;
import com.obrenor.services.parsers.Parsers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the HTTP requests. The URL is built in {@link #buildURL(Map)} from the scheme, host and
 * port that each request family takes from its configuration, the path and the query; the response
 * is parsed by the parser class of the request, and the outcome goes to the DataCallback.
 */
public abstract class AbstractHttpRequest<T> extends HttpRequest<T> {
	private static Logger logger = LoggerFactory.getLogger(AbstractHttpRequest.class);

	/**
	 * Chunk size for reading bodies, passed to readBytes and to the parser. It must stay positive:
	 * with a zero-length buffer, read returns 0 and the loop never ends.
	 */
	protected int buffSize = 8192;
	/**
	 * Returned by getPollingHandler; nothing in this class assigns it.
	 */
	protected PollingHandler pollingHandler;
	protected Map<ParameterKey, Object> parameters;
	/**
	 * May be null. Every use checks for it, so without a callback the return value or thrown
	 * exception is the only outcome.
	 */
	private DataCallback<T> callback;

	public AbstractHttpRequest(DataCallback<T> callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	protected void init(Map parameters) throws DataOperationException {
		// A null map becomes an empty one, so the URL, header and body hooks can call get without
		// null checks. A map that is passed in is kept as is, not copied.
		this.parameters = parameters == null ? new HashMap<ParameterKey, Object>() : parameters;
		// Runs during construction, so a missing required key fails in the constructor before any
		// network work.
		validateParameters(this.parameters);
	}

	/**
	 * Runs the request. The outcome goes to the callback, when there is one, and is also the
	 * result (or the exception) of the Future.
	 */
	@Override
	public T call() throws Exception {
		try {
			// The URL and the request are built here, not in the constructor, so a
			// URISyntaxException or DataOperationException from them reaches the callback like any
			// other failure.
			HttpRequestBase request = buildRequest(buildURL(parameters).toString(), getMethod());
			logger.debug("{} {} {}", getClass().getSimpleName(), request.getMethod(), request.getURI());
			T result = processData(httpClient.execute(request));
			// An exception thrown by onSuccess itself lands in the catch below, so onFailure then
			// runs as well.
			if (callback != null)
				callback.onSuccess(result);
			return result;
		} catch (Exception e) {
			logger.debug("{} failed: {}", getClass().getSimpleName(), e.toString());
			if (callback != null)
				callback.onFailure(e);
			// Rethrown after the callback so the caller of call() also sees the failure.
			throw e;
		} finally {
			// onFinish runs once on both paths, after onSuccess or onFailure.
			if (callback != null)
				callback.onFinish();
		}
	}

	private HttpRequestBase buildRequest(String url, RequestMethod method) throws DataOperationException {
		HttpRequestBase request;
		if (method == RequestMethod.POST) {
			HttpPost post = new HttpPost(url);
			String data = buildPostData(parameters);
			// A null body from buildPostData sends a POST with no entity.
			if (data != null)
				post.setEntity(new StringEntity(data, StandardCharsets.UTF_8));
			request = post;
		} else {
			request = new HttpGet(url);
		}
		// setHeader replaces any header of the same name, so each name from the map is sent once.
		for (Map.Entry<String, String> header : buildHeaderMap(parameters).entrySet())
			request.setHeader(header.getKey(), header.getValue());
		return request;
	}

	protected URI buildURL(Map parameters) throws URISyntaxException {
		StringBuilder path = new StringBuilder();
		// Each non-empty part gets a leading slash if it lacks one. For example, "bucket" and
		// "events.json" give "/bucket/events.json". The URI constructor rejects a relative path
		// when a host is present.
		for (String part : new String[] { getURIPath(), getURIPathExtensions(parameters) }) {
			if (part != null && part.length() > 0)
				path.append(part.startsWith("/") ? "" : "/").append(part);
		}
		String query = getQueryString(parameters);
		// A configured host may carry its port ("host:port").
		String host = getURIHost();
		int port = getURIPort();
		int colon = host.lastIndexOf(':');
		// With no explicit port, "host:8443" becomes host "host" and port 8443. A non-numeric
		// suffix throws NumberFormatException, which call() reports as a failure.
		if (port == -1 && colon > 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		// An empty query becomes null, so the URI has no trailing "?". The multi-argument
		// constructor quotes characters that are illegal in each part.
		return new URI(getURIScheme(), null, host, port, path.toString(),
				query == null || query.isEmpty() ? null : query, null);
	}

	protected T processData(HttpResponse response) throws ParseException, DataOperationException {
		HttpEntity entity = response.getEntity();
		try {
			// A response without an entity passes a null stream, which readBytes turns into an
			// empty body.
			InputStream content = entity == null ? null : entity.getContent();
			return processData(content, response.getStatusLine().getStatusCode(), response.getAllHeaders());
		} catch (IOException e) {
			throw new DataOperationException(e.getMessage(), e);
		}
	}

	protected T processData(InputStream content, int responseCode, Header[] headers)
			throws IOException, ParseException, DataOperationException {
		// Only 200 to 299 counts as success; redirects and errors alike go to handleError with the
		// raw body.
		if (responseCode >= 200 && responseCode < 300) {
			return getParser().parse(content, buffSize, getClass().getSimpleName(), responseCode,
					getResponseHeaderText(headers));
		}
		String contentType = null;
		for (Header header : headers) {
			// The match ignores case, and if several Content-Type headers appear the last one
			// wins.
			if ("Content-Type".equalsIgnoreCase(header.getName()))
				contentType = header.getValue();
		}
		handleError(contentType, readBytes(content, buffSize), responseCode, getResponseHeaderText(headers),
				getClass().getSimpleName());
		// Reached only when an override of handleError returns instead of throwing.
		return null;
	}

	/**
	 * Always throws: the exception carries the status code as its error code.
	 */
	protected void handleError(String contentType, byte[] body, int responseCode, String responseHeaders,
			String requestClassName) throws ParseException, DataOperationException {
		logResponse(body, responseCode, responseHeaders, requestClassName);
		throw new DataOperationException(responseCode, "status code:" + responseCode + ", body:"
				+ new String(body, StandardCharsets.UTF_8), false);
	}

	protected void logResponse(byte[] body, int responseCode, String responseHeaders, String requestClassName) {
		logger.debug("{} response {} headers: {} body: {}", requestClassName, responseCode, responseHeaders,
				body == null ? null : new String(body, StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	protected DataParser<?, T> getParser() {
		// A new parser is made on every call, so parsers hold no state between responses.
		return Parsers.getDataParser(getParserClass());
	}

	protected String getResponseHeaderText(Header[] headers) {
		StringBuilder text = new StringBuilder();
		if (headers != null)
			for (Header header : headers)
				text.append(header.getName()).append(": ").append(header.getValue()).append('\n');
		return text.toString();
	}

	protected void updateProgress(Progress progress) {
		if (callback != null)
			callback.onProgress(progress);
	}

	/**
	 * Reads the whole stream; a null stream gives no bytes.
	 */
	public static byte[] readBytes(InputStream input, int buffSize) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (input != null) {
			byte[] buffer = new byte[buffSize];
			int read;
			while ((read = input.read(buffer)) != -1)
				out.write(buffer, 0, read);
			// The stream is closed only after it has been read to the end.
			input.close();
		}
		return out.toByteArray();
	}

	protected <X> X convertInstanceOfObject(Object o, Class<X> clazz) {
		try {
			// Returns null both when o is null and when it is not an X, so callers cannot tell
			// those cases apart.
			return clazz.cast(o);
		} catch (ClassCastException e) {
			return null;
		}
	}

	/**
	 * A no-op hook called from init; subclasses override it, usually by passing their required
	 * keys to the overload below.
	 */
	protected void validateParameters(Map parameters) throws DataOperationException {
	}

	protected void validateParameters(Map parameters, ParameterKey[] required) throws DataOperationException {
		for (ParameterKey key : required) {
			// A key mapped to null counts as missing.
			if (parameters == null || parameters.get(key) == null)
				throw new DataOperationException(getClass().getSimpleName() + ": missing parameter " + key, null);
		}
	}

	protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		Map<String, String> headerMap = new HashMap<String, String>();
		// Subclasses call super and add to this map, so every request asks for JSON.
		headerMap.put("Accept", "application/json");
		return headerMap;
	}

	protected String buildPostData(Map<ParameterKey, Object> parameters) throws DataOperationException {
		return null;
	}

	protected String getURIScheme() {
		return "https";
	}

	protected int getURIPort() {
		// -1 means no explicit port; buildURL then looks for one after a colon in the host.
		return -1;
	}

	protected String getURIPathExtensions(Map map) {
		return "";
	}

	protected String getQueryString(Map map) {
		return "";
	}

	protected PollingHandler getPollingHandler() {
		return pollingHandler;
	}

	protected abstract String getURIHost();

	protected abstract String getURIPath();

	protected abstract RequestMethod getMethod();

	protected abstract Class getParserClass();

	/**
	 * Follows a polling response: requests the polling URL and hands the answer back.
	 */
	public abstract class PollingHandler {
		/**
		 * Set by executeRequest and overwritten on each poll; poll implementations read it after
		 * calling that method.
		 */
		protected int pollingResponseCode;
		protected Header[] responseHeaders;

		public abstract T poll(InputStream content, int responseCode, boolean skipCheck)
				throws IOException, ParseException, DataOperationException;

		protected abstract PollingParameters getPollingParameters(InputStream content) throws ParseException;

		/**
		 * GETs the polling URL and keeps its status and headers for the caller.
		 */
		protected InputStream executeRequest(PollingParameters params) throws DataOperationException {
			try {
				// The polling URL is used as given, without buildURL, but it still carries the
				// enclosing request's full header map.
				HttpRequestBase request = buildRequest(params.getUrl(), RequestMethod.GET);
				HttpResponse response = httpClient.execute(request);
				pollingResponseCode = response.getStatusLine().getStatusCode();
				responseHeaders = response.getAllHeaders();
				// Returns null when the polling response has no entity.
				return response.getEntity() == null ? null : response.getEntity().getContent();
			} catch (IOException e) {
				throw new DataOperationException(e.getMessage(), e);
			}
		}
	}
}
