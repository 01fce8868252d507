/*
 * Starts a ticket transfer on an order by POSTing a hand-built JSON body to
 * member/order/{ORDER_ID}/transfer. The body names the recipient and lists the seats and the
 * event. The reply is parsed with TicketTransferInitParser, and no service token is sent.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.TicketTransferInitParser;

import java.util.Map;

public class InitTicketTransferRequest  extends AbstractTAPRequest<String> {

	public InitTicketTransferRequest(Map parameters,
	        DataCallback<String> callback) throws DataOperationException {
	    super(parameters, callback);
    }
	
	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] {ParameterKey.USERNAME, ParameterKey.PASSWORD, ParameterKey.EMAIL, 
				ParameterKey.NAME, ParameterKey.LNAME, ParameterKey.EVENT_ID, ParameterKey.SEAT_IDS, ParameterKey.ORDER_ID,
				ParameterKey.SOURCE_ID} );
	}
	
	@Override
	protected String getURIPathExtensions(Map map) {
	    return "member/order/" + map.get(ParameterKey.ORDER_ID)+"/transfer";
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.POST;
	}

	@Override
	protected String buildPostData(Map<ParameterKey, Object> parameters) throws DataOperationException {
		StringBuilder data = new StringBuilder();
		data.append("{\"email_address\": \"");
		// Every value goes through escape, so a quote or backslash in a name cannot end the JSON
		// string early.
		data.append(escape(parameters.get(ParameterKey.EMAIL)));
		data.append("\",\"first_name\": \"");
		data.append(escape(parameters.get(ParameterKey.NAME)));
		data.append("\",\"last_name\": \"");
		data.append(escape(parameters.get(ParameterKey.LNAME)));

		Object temp;
		// The note is added only when present and non-empty. Each field begins with the closing
		// quote of the one before, so the last_name string is closed by whichever field comes
		// next.
		if((temp = parameters.get(ParameterKey.TRANSFER_INVITE_NOTE)) != null) {
			if(temp.toString().length() > 0){ 	
			data.append("\",\"email_note\": \"");
			data.append(escape(temp.toString()));
			}
		}

		data.append("\",\"seat_ids\": [");

		boolean firstSeat = true;
		// SEAT_IDS must be a String array. For {"a","b"} the output is ["a","b"], with a comma
		// before every seat but the first.
		for(String seatId : (String[])parameters.get(ParameterKey.SEAT_IDS)) {
			if(!firstSeat) {
				data.append(",");
			}
			data.append("\"").append(escape(seatId)).append("\"");
			firstSeat = false;
		}

		data.append("]");
		
		data.append(", \"event_id\" : \"").append(escape(parameters.get(ParameterKey.EVENT_ID))).append("\"");

		data.append("}");

		return data.toString();
	}

	// Escapes a value for use inside a JSON string literal.
	private static String escape(Object value) {
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. For example, a"b becomes a\"b.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	@Override
	protected Class getParserClass() {
		return TicketTransferInitParser.class;
	}

	@Override
	protected boolean usesServiceToken(){
		return false;
	}
}
