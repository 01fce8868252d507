/*
 * Describes one purchased ticket: its seat, type and descriptions, barcode and delivery data,
 * resale and void state, and a set of Eligibility flags. The flags live in an EnumSet that starts
 * empty. resaleFeature and transferFeature split the enum into a resale group and a transfer
 * group. setResaleStatus and setTransferStatus each clear their whole group before adding the new
 * flag. So, when given a flag of its own group, each setter leaves exactly one flag of that group.
 * VOIDED and THIRD_PARTY_INVENTORY lie outside both groups, and neither setter removes them.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

public class PurchasedTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNumber;
	private String seatId;
	private String section;
	private String row;
	private String seat;
	private boolean GA;
	private int seatIndex;
	private int seatIncrement;
	private TicketType type;
	private String ticketTypeId;
	private String ticketTypeDescription;
	private String shortDescription;
	private String longDescription;
	private String portalDisplay;
	/**
	 * Starts as an empty set, never null, so hasEligibility and the two status setters work on it
	 * without checks; replaceEligibility keeps it non-null too.
	 */
	private EnumSet<Eligibility> eligibilityStatus = EnumSet.noneOf(Eligibility.class);
	private TicketTransfer transferRequest;
	private String transferRequestToken;
	private String postRequestId;
	private boolean resale;
	private boolean voided;
	private Date voidedDate;
	private String barcodeDisplayDate;
	private String barcodeId;
	private String barcodeURL;
	private DeliveryOption deliveryOption;
	private String secnamDescriptorE;
	private String secnamDescriptorF;

	/** The states of a resale of the ticket. */
	public static final Set<Eligibility> resaleFeature = Collections.unmodifiableSet(EnumSet.of(
			Eligibility.AVAILABLE_RESALE, Eligibility.NOT_AVAILABLE_RESALE, Eligibility.WAITING_LISTED_FOR_SALE,
			Eligibility.LISTED_FOR_SALE, Eligibility.EDIT_RESALE, Eligibility.REMOVE_RESALE, Eligibility.SOLD,
			Eligibility.WAITING_EDIT_LISTED_FOR_SALE, Eligibility.PENDING_SOLD));

	/** The states of a transfer of the ticket. */
	public static final Set<Eligibility> transferFeature = Collections.unmodifiableSet(EnumSet.of(
			Eligibility.AVAILABLE, Eligibility.NOT_AVAILABLE, Eligibility.PENDING, Eligibility.ATTEMPT_TO_CANCEL,
			Eligibility.COMPLETE, Eligibility.PENDING_CANCELED));

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public boolean isGA() {
		return GA;
	}

	public int getSeatIndex() {
		return seatIndex;
	}

	public void setSeatIndex(int seatIndex) {
		this.seatIndex = seatIndex;
	}

	public int getSeatIncrement() {
		return seatIncrement;
	}

	public void setSeatIncrement(int seatIncrement) {
		this.seatIncrement = seatIncrement;
	}

	public TicketType getType() {
		return type;
	}

	public void setType(TicketType type) {
		this.type = type;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public String getTicketTypeDescription() {
		return ticketTypeDescription;
	}

	public void setTicketTypeDescription(String ticketTypeDescription) {
		this.ticketTypeDescription = ticketTypeDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getPortalDisplay() {
		return portalDisplay;
	}

	public void setPortalDisplay(String portalDisplay) {
		this.portalDisplay = portalDisplay;
	}

	/**
	 * Returns the live set and not a copy, so changes a caller makes to it change this ticket's
	 * flags.
	 */
	public EnumSet<Eligibility> getEligibilityStatus() {
		return eligibilityStatus;
	}

	public TicketTransfer getTransferRequest() {
		return transferRequest;
	}

	public void setTransferRequest(TicketTransfer transferRequest) {
		this.transferRequest = transferRequest;
	}

	public String getTransferRequestToken() {
		return transferRequestToken;
	}

	public void setTransferRequestToken(String transferRequestToken) {
		this.transferRequestToken = transferRequestToken;
	}

	public String getPostRequestId() {
		return postRequestId;
	}

	public void setPostRequestId(String postRequestId) {
		this.postRequestId = postRequestId;
	}

	public boolean isResale() {
		return resale;
	}

	public void setResale(boolean resale) {
		this.resale = resale;
	}

	public boolean isVoided() {
		return voided;
	}

	public void setVoided(boolean voided) {
		this.voided = voided;
	}

	public Date getVoidedDate() {
		return voidedDate;
	}

	public void setVoidedDate(Date voidedDate) {
		this.voidedDate = voidedDate;
	}

	public String getBarcodeDisplayDate() {
		return barcodeDisplayDate;
	}

	public void setBarcodeDisplayDate(String barcodeDisplayDate) {
		this.barcodeDisplayDate = barcodeDisplayDate;
	}

	public String getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(String barcodeId) {
		this.barcodeId = barcodeId;
	}

	public String getBarcodeURL() {
		return barcodeURL;
	}

	public void setBarcodeURL(String barcodeURL) {
		this.barcodeURL = barcodeURL;
	}

	public DeliveryOption getDeliveryOption() {
		return deliveryOption;
	}

	public void setDeliveryOption(DeliveryOption deliveryOption) {
		this.deliveryOption = deliveryOption;
	}

	public String getSecnamDescriptorE() {
		return secnamDescriptorE;
	}

	public void setSecnamDescriptorE(String secnamDescriptorE) {
		this.secnamDescriptorE = secnamDescriptorE;
	}

	public String getSecnamDescriptorF() {
		return secnamDescriptorF;
	}

	public void setSecnamDescriptorF(String secnamDescriptorF) {
		this.secnamDescriptorF = secnamDescriptorF;
	}

	public void setGA(boolean GA) {
		this.GA = GA;
	}

	public boolean hasPortalDisplay() {
		// Null and empty both mean no portal display; null is checked first, so length() is never
		// called on it.
		return portalDisplay != null && portalDisplay.length() > 0;
	}

	public boolean hasEligibility(Eligibility eligibility) {
		// Checks the field set, which is never null; e.g. a ticket whose set holds LISTED_FOR_SALE
		// gives true for that flag and false for SOLD.
		return eligibilityStatus.contains(eligibility);
	}

	public void replaceEligibility(EnumSet<Eligibility> eligibilityStatus) {
		// Copies the argument, so later changes to the caller's set do not reach this ticket. The
		// EnumSet overload of copyOf works even when the argument is empty. A null argument throws
		// NullPointerException and leaves the old flags in place.
		this.eligibilityStatus = EnumSet.copyOf(eligibilityStatus);
	}

	/**
	 * Swaps the ticket's resale state for the given one; other states stay.
	 */
	public void setResaleStatus(Eligibility eligibility) {
		// Clearing the whole resale group first stops two resale states from coexisting; e.g.
		// {AVAILABLE, LISTED_FOR_SALE} with SOLD becomes {AVAILABLE, SOLD}. A null argument throws
		// only after the group has been cleared, leaving no resale state.
		eligibilityStatus.removeAll(resaleFeature);
		eligibilityStatus.add(eligibility);
	}

	/**
	 * Swaps the ticket's transfer state for the given one; other states stay.
	 */
	public void setTransferStatus(Eligibility eligibility) {
		// Works the same way for the transfer group; e.g. {PENDING, LISTED_FOR_SALE} with COMPLETE
		// becomes {COMPLETE, LISTED_FOR_SALE}, and resale flags and VOIDED stay.
		eligibilityStatus.removeAll(transferFeature);
		eligibilityStatus.add(eligibility);
	}

	/**
	 * What the ticket's holder may do with it, or where a transfer or resale of it stands.
	 */
	public enum Eligibility {
		/**
		 * Every constant belongs to resaleFeature, to transferFeature or, for VOIDED and
		 * THIRD_PARTY_INVENTORY, to neither. A new constant joins neither group until it is added
		 * to one, so the status setters will not clear it. Reordering the constants changes the
		 * order in which an EnumSet of them iterates.
		 */
		AVAILABLE,
		NOT_AVAILABLE,
		AVAILABLE_RESALE,
		NOT_AVAILABLE_RESALE,
		VOIDED,
		PENDING,
		ATTEMPT_TO_CANCEL,
		COMPLETE,
		WAITING_LISTED_FOR_SALE,
		LISTED_FOR_SALE,
		EDIT_RESALE,
		PENDING_CANCELED,
		REMOVE_RESALE,
		SOLD,
		WAITING_EDIT_LISTED_FOR_SALE,
		THIRD_PARTY_INVENTORY,
		PENDING_SOLD
	}
}
