/*
 * Fetches a bounding-box list with a conditional GET from the configured preferred S3 bucket, at
 * the path given by BOUNDING_BOXES_URL. The lastModified field carries a date from request to
 * response. buildHeaderMap sets it from the caller's If-Modified-Since value, and processData
 * overwrites it with the response's Last-Modified header when one is present. On a 304,
 * processData reports that date through an exception; otherwise it stores it on a result that
 * accepts it.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.BoundingBox;
import com.obrenor.app.model.LastModifiedHeaderInformer;
import com.obrenor.app.model.S3ConfigParams;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.BoundingBoxesParser;
import com.obrenor.services.parsers.ParseException;

import java.util.List;
import java.util.Map;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoundingBoxesRequest extends AbstractS3Request<List<BoundingBox>> {

	private static Logger logger = LoggerFactory.getLogger(BoundingBoxesRequest.class.getSimpleName());
	
	/**
	 * Starts empty. It holds the request's If-Modified-Since value, then any Last-Modified value
	 * from the response.
	 */
	String lastModified = "";

    public BoundingBoxesRequest(Map<ParameterKey, Object> parameters,
            DataCallback<List<BoundingBox>> callback, S3ConfigParams s3ConfigParams) throws DataOperationException {
        super(parameters, callback, s3ConfigParams);
    }

    /**
	 * (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getMethod()
	 */
	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#validateParameters(java.util.Map)
	 */
	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.BOUNDING_BOXES_URL });
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIPath()
	 */
	@Override
	protected String getURIPath() {
		return s3ConfigParams.getPrefBucket();
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getURIPathExtensions(java.util.Map)
	 */
	@Override
	protected String getURIPathExtensions(Map map) {
		return (String)map.get(ParameterKey.BOUNDING_BOXES_URL);
	}
	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractUWDRequest#getParserClass()
	 */
	@Override
	protected Class getParserClass() {
		return BoundingBoxesParser.class;
	}
	
    @Override
    protected Map<String, String> buildHeaderMap(Map<ParameterKey, Object> paramsIn) throws DataOperationException{
    	Map<String, String> headerMap = super.buildHeaderMap(paramsIn);
    	
	      //Check if modified since header has to be added
        if(paramsIn.containsKey(ParameterKey.HEADER_IF_MODIFIED_SINCE)){
        	logger.debug("{} : {}", ParameterKey.HEADER_IF_MODIFIED_SINCE.name(), paramsIn.get(ParameterKey.HEADER_IF_MODIFIED_SINCE));
       	    // The parameter value is sent in its toString form.
       	    headerMap.put("If-Modified-Since", paramsIn.get(ParameterKey.HEADER_IF_MODIFIED_SINCE).toString());
    	    lastModified = headerMap.get("If-Modified-Since");
    	}
        else
        	headerMap.put("If-Modified-Since", "");
    	return headerMap;
    }

    @Override
	protected List<BoundingBox> processData(HttpResponse response) throws ParseException, DataOperationException {
		 List<BoundingBox> result;
		
		int responseCode = response.getStatusLine().getStatusCode();
		
		// A 304 means the caller's copy is current, so no body is parsed. Instead it throws a
		// DataOperationException whose cause is an HttpResponseException carrying 304 and the
		// date, with error code "304". The date is Last-Modified when present, else the request's
		// If-Modified-Since value.
		if(responseCode==HttpStatus.SC_NOT_MODIFIED){
			logger.debug("SC_NOT_MODIFIED");
			HeaderIterator iter = response.headerIterator("Last-Modified");
		    if(iter.hasNext()){
		         // Only the first Last-Modified header is read.
		         lastModified = iter.nextHeader().getValue();
		        logger.debug("Last-Modified:{}", lastModified);
		    }
		    
			HttpResponseException cachedResponseException = new HttpResponseException(responseCode, lastModified);
			DataOperationException dataOperationException = new DataOperationException(
					response.getStatusLine().getReasonPhrase(), cachedResponseException);
			dataOperationException.setErrorCode(String.valueOf(responseCode));
			throw dataOperationException;
		}	
		result = super.processData(response);
		// Only a result that implements LastModifiedHeaderInformer receives the date; any other
		// list passes through unchanged.
		if(result instanceof LastModifiedHeaderInformer){
			HeaderIterator iter = response.headerIterator("Last-Modified");
		    if(iter.hasNext()){
		         lastModified = iter.nextHeader().getValue();
		    }
			((LastModifiedHeaderInformer)result).setLastModified(lastModified);
		}
		return result;
	}
}
