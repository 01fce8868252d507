/*
 * Gathers what is kept for one event: titles, venue, artist line-up, start and end dates with a
 * time-zone id, branding, purchased tickets and the orders placed for it. Orders start as an empty
 * list and grow through addOrder, while artists and tickets stay null until set. The count and
 * headliner helpers therefore treat a null line-up as empty. The short date text renders the start
 * in the event's own time zone when one is known.
 */
package com.obrenor.app.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Event extends AbstractEntity {

	private static final long serialVersionUID = 1L;

	private String tapId;
	private String title;
	private String shortTitle;
	private Venue venue;
	private List<Artist> artists;
	private Date startDate;
	private Date endDate;
	/**
	 * A time-zone id passed to TimeZone.getTimeZone when formatting; null leaves the formatter on
	 * the device default.
	 */
	private String timeZone;
	private String eventDateText;
	private boolean allDayEvent;
	private BrandingDetail brandingDetail;
	private List<PurchasedTicket> tickets;
	/**
	 * Created at construction so addOrder and getOrderCount never meet null; the getter hands out
	 * this same list, so callers can change it.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	private String imageURL;
	private String shellURL;
	private String promoter;

	public String getTapId() {
		return tapId;
	}

	public void setTapId(String tapId) {
		this.tapId = tapId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}

	public List<Artist> getArtists() {
		return artists;
	}

	public void setArtists(List<Artist> artists) {
		this.artists = artists;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getEventDateText() {
		return eventDateText;
	}

	public void setEventDateText(String eventDateText) {
		this.eventDateText = eventDateText;
	}

	public boolean isAllDayEvent() {
		return allDayEvent;
	}

	public void setAllDayEvent(boolean allDayEvent) {
		this.allDayEvent = allDayEvent;
	}

	public BrandingDetail getBrandingDetail() {
		return brandingDetail;
	}

	public void setBrandingDetail(BrandingDetail brandingDetail) {
		this.brandingDetail = brandingDetail;
	}

	public List<PurchasedTicket> getTickets() {
		return tickets;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getShellURL() {
		return shellURL;
	}

	public void setShellURL(String shellURL) {
		this.shellURL = shellURL;
	}

	public String getPromoter() {
		return promoter;
	}

	public void setPromoter(String promoter) {
		this.promoter = promoter;
	}

	/**
	 * Stores the list that getTickets reads back.
	 */
	public void setPurchasedTickets(List<PurchasedTicket> tickets) {
		this.tickets = tickets;
	}

	public void addOrder(Order order) {
		orders.add(order);
	}

	public int getOrderCount() {
		return orders.size();
	}

	public int getArtistCount() {
		// A null line-up counts as zero artists, so callers need no null check.
		return artists == null ? 0 : artists.size();
	}

	/**
	 * The first artist of the line-up, or null when there is none.
	 */
	public Artist getHeadlinerArtist() {
		// Goes through getArtistCount, so a null list and an empty list both give null instead of
		// throwing.
		return getArtistCount() == 0 ? null : artists.get(0);
	}

	public boolean isBranded() {
		return brandingDetail != null;
	}

	/**
	 * The start as e.g. "Sat, Mar 7, 8:00 PM" in the event's time zone; "" without a start date.
	 */
	public String getShortFormattedEventDateTime() {
		if (startDate == null) {
			return "";
		}
		// A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
		// shared; day and month names follow the device's default locale.
		DateFormat format = new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.getDefault());
		if (timeZone != null) {
			// TimeZone.getTimeZone falls back to GMT for an unknown id, so a bad id shifts the
			// time instead of failing; e.g. 20:00 UTC with America/New_York in winter shows 3:00
			// PM.
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return format.format(startDate);
	}
}
