/*
 * Parses a JSON document whose root holds a "cart" object and a "redemption" object into a
 * RedemptionInfoRoot. The stream is read once into a Jackson tree. The cart subtree is turned back
 * into text and given to CartParser as an org.json object, and the redemption subtree is bound to
 * RedemptionInfo. The whole root is then bound to RedemptionInfoRoot, and the two separately
 * parsed values are set on it.
 */
package com.obrenor.services.parsers.redemption;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.redemption.RedemptionInfo;
import com.obrenor.app.model.redemption.RedemptionInfoRoot;
import com.obrenor.services.parsers.CartParser;
import com.obrenor.services.parsers.JacksonByteParser;
import com.obrenor.services.parsers.ParseException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionInfoParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		Cart cart = null;
		RedemptionInfo redemptionInfo = null;
		RedemptionInfoRoot redemptionInfoRoot = new RedemptionInfoRoot();

		try {
			ObjectMapper mapper = new ObjectMapper();
			// Reads the rest of the stream into one tree, so each subtree can be serialized and
			// read again.
			JsonNode rootNode = mapper.readValue(p, JsonNode.class);
			JSONObject jsonCart = new JSONObject(rootNode.get("cart").toString());
			CartParser cartParser = new CartParser();
			cart = cartParser.parseCartJsonObject(jsonCart);

			redemptionInfo = mapper.readValue(rootNode.get("redemption").toString(), RedemptionInfo.class);
			redemptionInfoRoot = mapper.readValue(rootNode.toString(), RedemptionInfoRoot.class);
		} catch (IOException | JSONException | NullPointerException e) {
			e.printStackTrace();
			// A missing "cart" or "redemption" key makes toString throw NullPointerException. It is
			// passed on to the caller as an IOException.
			throw new IOException(e);
		}
		try {
			// Done after the root binding, so these two values are the last ones set on the
			// result.
			redemptionInfoRoot.setCart(cart);
			redemptionInfoRoot.setRedemptionInfo(redemptionInfo);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return redemptionInfoRoot;
	}
}
