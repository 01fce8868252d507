package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.model.SearchSuggestion;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.ParseException;
import com.obrenor.services.parsers.SearchSuggestionParserV2;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An http GET for search suggestions at tmolHome plus "/json/search/suggest". The query is q taken
 * from SEARCH_FILTER, which is required.
 */
public class FastAltSearchSuggestRequest extends
		AbstractHttpRequest<List<SearchSuggestion>> {

	private String userAgent;
    private String tmolHome;

	public FastAltSearchSuggestRequest(Map parameters,
			DataCallback<List<SearchSuggestion>> callback, S3ConfigParams s3ConfigParams) throws DataOperationException {
		super(callback);
		userAgent = s3ConfigParams.getUserAgent();
		tmolHome = s3ConfigParams.getTmolSearchSuggestPath();
		init(parameters);
	}
	
    /**
     * Port -1 means no port in the URI, and the path is empty because the host string already ends
     * in the suggest path.
     */
    @Override
    protected URI buildURL(Map parameters) throws URISyntaxException {
        //This is necessary to account for the fact that the uri host below contains a path.
        //Therefore without the following logic the query string would end up appended to the host not the path.
		// The query is already form-encoded, so it is appended to the quoted base without further quoting.
		String base = new URI(getURIScheme(), null, getURIHost(), -1, "", null, null).toString();
		return new URI(base + "?" + getQueryString(parameters));
    }
    
    @Override
    protected String getQueryString(Map paramsIn) {
        StringBuilder query = new StringBuilder();
        Object temp;
        // SEARCH_FILTER must be a String because of the cast. For example, "abc" gives "q=abc".
        // The value is form-encoded as UTF-8, so '&', '=' and '+' stay part of the search term.
        if ((temp = paramsIn.get(ParameterKey.SEARCH_FILTER)) != null) {
        	try {
        		query.append("q").append("=").append(URLEncoder.encode((String)paramsIn.get(ParameterKey.SEARCH_FILTER), "UTF-8"));
        	} catch (UnsupportedEncodingException e) {
        		throw new IllegalStateException(e);
        	}
        }
        return query.toString();
    }

	/**
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getMethod()
	 */
	@Override
	public RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIHost()
	 */
	@Override
	protected String getURIHost() {
		StringBuilder host = new StringBuilder(tmolHome).append("/json/search/suggest");
		return host.toString();
	}

	/**
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getParserClass()
	 */
	@Override
	protected Class getParserClass() {
		return SearchSuggestionParserV2.class;
	}
	
	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIPath()
	 */
	@Override
	protected String getURIPath() {
		return "";
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#buildHeaderMap(java.util.Map)
	 */
	@Override
	protected Map<String, String> buildHeaderMap(
			Map<ParameterKey, Object> paramsIn) throws DataOperationException {
		// Built fresh rather than from super, so only these headers are sent. User-Agent is added
		// only when it is non-empty.
		Map<String, String> headerMap = new HashMap<String, String>();

		headerMap.put("Accept", "application/json");
		headerMap.put("Content-Type", "application/json");

		if (null != userAgent && userAgent.length() > 0) {
			headerMap.put("User-Agent", userAgent);
		}


		return headerMap;
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIPathExtensions(java.util.Map)
	 */
	@Override
	protected String getURIPathExtensions(Map map) {
		return "";
	}

	/**
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIScheme()
	 */
	@Override
	protected String getURIScheme() {
		return "http";
	}
	
	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#handleError(java.lang.String, byte[], int, java.lang.String, java.lang.String)
	 */
	@Override
	protected void handleError(String contentType, byte[] body, int responseCode,
			String responseHeaders, String requestClassName)
			throws ParseException, DataOperationException {
	     //do nothing
	}

	@Override
	protected void validateParameters(Map parameters)
			throws DataOperationException {
		validateParameters(parameters, new ParameterKey[] { ParameterKey.SEARCH_FILTER });
	}

}
