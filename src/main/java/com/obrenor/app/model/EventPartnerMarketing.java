/*
 * Collects event partner names in one list that starts empty. Adding a batch appends it and keeps
 * duplicates, a null batch is ignored, and removeAllEventPartners empties the list.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventPartnerMarketing implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> eventPartners = new ArrayList<String>();

	public List<String> getEventPartners() {
		return eventPartners;
	}

	public void addEventPartners(List<String> partners) {
		if (partners != null) {
			eventPartners.addAll(partners);
		}
	}

	public void removeAllEventPartners() {
		eventPartners.clear();
	}
}
