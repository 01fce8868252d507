/*
 * Holds a list of cart offers together with a total count. totalCount is stored apart from the
 * list, so it need not equal offers.size().
 */
package com.obrenor.app.model.resale;

import java.io.Serializable;
import java.util.List;

public class AvailableOffers implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CartOffer> offers;
	private int totalCount;

	public List<CartOffer> getOffers() {
		return offers;
	}

	public void setOffers(List<CartOffer> offers) {
		this.offers = offers;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
