/*
 * Maps a cart response with org.json by hand instead of Jackson, filling a Cart and its CartOffer
 * list field by field.
 */
package com.obrenor.services.parsers;

import com.obrenor.app.model.Cart;
import com.obrenor.app.model.resale.CartOffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"cart": {...}} into a Cart.
 */
public class CartParser extends DefaultJSONParser<Cart> {

	@Override
	protected Cart parse(JSONObject input) throws ParseException {
		try {
			// getJSONObject throws when cart is absent or not an object, so a body without it
			// becomes a ParseException naming this class.
			return parseCartJsonObject(input.getJSONObject("cart"));
		} catch (JSONException e) {
			throw new ParseException(getClass().getSimpleName() + ".parse(JSONObject) " + e.getMessage());
		}
	}

	/**
	 * Maps one cart object; absent keys keep their defaults.
	 */
	public Cart parseCartJsonObject(JSONObject json) throws JSONException {
		Cart cart = new Cart();
		// optInt gives 0 and optBoolean gives false for absent or unreadable keys, so a sparse
		// cart still parses.
		cart.setQuantity(json.optInt("quantity"));
		cart.setAvailableQuantity(json.optInt("available_quantity"));
		cart.setHoldTime(json.optInt("hold_time"));
		cart.setMixedInventory(json.optBoolean("mixed_inventory"));
		cart.setTotalFees(json.optDouble("total_fees", 0));
		List<String> partners = new ArrayList<String>();
		JSONArray partnerArray = json.optJSONArray("event_partners");
		// The null check in the loop condition turns an absent array into an empty list, so
		// setEventPartners and setOffers never receive null.
		for (int i = 0; partnerArray != null && i < partnerArray.length(); i++)
			partners.add(partnerArray.getString(i));
		cart.setEventPartners(partners);
		List<CartOffer> offers = new ArrayList<CartOffer>();
		JSONArray offerArray = json.optJSONArray("offers");
		for (int i = 0; offerArray != null && i < offerArray.length(); i++) {
			// getJSONObject throws if an element is not an object; the JSONException leaves this
			// method and parse reports it as a ParseException.
			JSONObject offerJson = offerArray.getJSONObject(i);
			CartOffer offer = new CartOffer();
			offer.setDescription(offerJson.optString("description"));
			offer.setQuantity(offerJson.optInt("quantity"));
			offers.add(offer);
		}
		cart.setOffers(offers);
		return cart;
	}
}
