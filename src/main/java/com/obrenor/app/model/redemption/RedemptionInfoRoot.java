/*
 * Pairs a RedemptionInfo with a Cart. The annotation marks "cart" as ignored, so Jackson neither
 * reads nor writes that property. The cart is set only through setCart in code, while
 * redemptionInfo can come from JSON.
 */
package com.obrenor.app.model.redemption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obrenor.app.model.Cart;

import java.io.Serializable;

/**
 * A redemption and the cart that it fills.
 */
@JsonIgnoreProperties(value = { "cart" }, ignoreUnknown = true)
public class RedemptionInfoRoot implements Serializable {

	private static final long serialVersionUID = 1L;

	private Cart cart;
	private RedemptionInfo redemptionInfo;

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public RedemptionInfo getRedemptionInfo() {
		return redemptionInfo;
	}

	public void setRedemptionInfo(RedemptionInfo redemptionInfo) {
		this.redemptionInfo = redemptionInfo;
	}
}
