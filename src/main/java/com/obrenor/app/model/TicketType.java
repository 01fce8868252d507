/*
 * Lists the two ticket kinds and splits them into two unmodifiable sets: TICKET_TYPES holds only
 * TICKET, and UPSELL_TYPES holds only PARKING.
 */
package com.obrenor.app.model;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum TicketType {

	TICKET,
	PARKING;

	public static final Set<TicketType> TICKET_TYPES = Collections.unmodifiableSet(EnumSet.of(TICKET));

	public static final Set<TicketType> UPSELL_TYPES = Collections.unmodifiableSet(EnumSet.of(PARKING));
}
