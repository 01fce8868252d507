/*
 * Names the ticket delivery service levels as string constants in a class that cannot be
 * instantiated, and tells the e-ticket levels apart from the others.
 */
package com.obrenor.app.model;

/**
 * The service levels by which tickets are delivered.
 */
public final class DeliveryServiceType {

	public static final String BOXOFFICE = "BOXOFFICE";
	public static final String CREDITCARD = "CREDITCARD";
	public static final String ETICKET = "ETICKET";
	public static final String ETICKET_MOBILE = "ETICKET_MOBILE";
	public static final String ETICKET_PAPERLESS = "ETICKET_PAPERLESS";
	public static final String ETICKET_TICKETFAST = "ETICKET_TICKETFAST";
	public static final String MAIL = "MAIL";
	public static final String PRINTER = "PRINTER";

	private DeliveryServiceType() {
	}

	/**
	 * True only for ETICKET and its mobile, paperless and ticketfast variants; a null level gives
	 * false, because each equals call runs on a constant.
	 */
	public static boolean isETicket(String serviceLevel) {
		return ETICKET.equals(serviceLevel) || ETICKET_MOBILE.equals(serviceLevel)
				|| ETICKET_PAPERLESS.equals(serviceLevel) || ETICKET_TICKETFAST.equals(serviceLevel);
	}
}
