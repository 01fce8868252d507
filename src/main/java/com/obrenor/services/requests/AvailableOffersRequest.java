/*
 * Builds a GET to the V2 TAP endpoint for the offers on one event, at events/{EVENT_ID}/offers,
 * with optional filter and paging values in the query string. The reply is parsed with
 * AvailableOffersParser, and no service token is sent.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.resale.AvailableOffers;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.AvailableOffersParser;

import java.util.Map;

public class AvailableOffersRequest extends AbstractTAPRequest<AvailableOffers> {

	public AvailableOffersRequest(Map<ParameterKey, Object> parameters,
	        DataCallback<AvailableOffers> callback) throws DataOperationException {
	    super(parameters, callback);
    }

	/**
	 * (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getMethod()
	 */
	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}
	
	@Override
	protected String getMinorVersion(){
		return "1";
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#validateParameters(java.util.Map)
	 */
	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		// EVENT_ID is required because it forms the path.
		validateParameters(map, new ParameterKey[] { ParameterKey.EVENT_ID });
	}
	
	@Override
	protected TAPEndpoint getTAPEndpoint() {
		return TAPEndpoint.V2;
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractTAPRequest#getURIPathExtensions(java.util.Map)
	 */
	@Override
	protected String getURIPathExtensions(Map map) {
	    return "events/" + map.get(ParameterKey.EVENT_ID) + "/offers";
	}

	/** (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractTAPRequest#getQueryString(java.util.Map)
	 */
	@Override
	protected String getQueryString(Map map) {
		StringBuffer buffer = new StringBuffer();
		
		// A query is built only when QUANTITY, PAGE_NUM or PAGE_SIZE is set; SORT_BY, ORDER,
		// SECTION or PRICE_MIN given alone yield an empty string. For example, PAGE_NUM 2 with
		// ORDER asc gives "page_number=2&order=asc", while ORDER asc by itself gives "".
		if( (map.get(ParameterKey.QUANTITY) != null) 
		 || (map.get(ParameterKey.PAGE_NUM) != null) 
		 || (map.get(ParameterKey.PAGE_SIZE) != null) ){
			// needAmp records whether a pair has been written, so every later pair is preceded by
			// '&' and the string never starts with one.
			boolean needAmp = false;
			
			if( map.get(ParameterKey.QUANTITY ) != null){
				buffer.append("min_qty_available=");
				// Values are appended in their toString form, with no URL encoding.
				buffer.append(map.get(ParameterKey.QUANTITY));
				needAmp = true;
			}
			if( map.get(ParameterKey.PAGE_NUM) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("page_number=");
				buffer.append(map.get(ParameterKey.PAGE_NUM));
			}
			
			if( map.get(ParameterKey.PAGE_SIZE) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("page_size=");
				buffer.append(map.get(ParameterKey.PAGE_SIZE));
			}
			
			if( map.get(ParameterKey.SORT_BY) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("sort_by=");
				buffer.append(map.get(ParameterKey.SORT_BY));
			}
			
			if( map.get(ParameterKey.ORDER) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("order=");
				buffer.append(map.get(ParameterKey.ORDER));
			}
			
			if( map.get(ParameterKey.SECTION) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("section_id=");
				buffer.append(map.get(ParameterKey.SECTION));
			}
			
			if( map.get(ParameterKey.PRICE_MIN) != null ){
				if( needAmp == true ){
					buffer.append("&");					
				}
				needAmp = true;
				buffer.append("min_price=");
				buffer.append(map.get(ParameterKey.PRICE_MIN));
			}
			
			
		}
		
		// Empty when no parameter applied.
		return buffer.toString();
	}

	/**
	 * (non-Javadoc)
	 * @see com.obrenor.services.requests.AbstractHttpRequest#getParserClass()
	 */
	@Override
	protected Class getParserClass() {
		return AvailableOffersParser.class;
	}
	
	@Override
	protected boolean usesServiceToken(){
		return false;
	}

}
