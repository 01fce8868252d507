/*
 * Collects the parameters of an event search: market, query text, paging, sort order, date range,
 * radius, artist and venue ids, and category filters. Every scalar value, numeric-looking ones
 * included, is held as a string, so callers format and parse them themselves. The bean does no
 * validation, and any field left unset stays null.
 */
package com.obrenor.app.model;

import java.io.Serializable;
import java.util.List;

public class SearchLightConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String marketId;
	private String query;
	/**
	 * start and rows are strings, not numbers, so code that pages by adding rows to start must
	 * parse both first.
	 */
	private String start;
	private String rows;
	private String sortBy;
	private String startDate;
	private String endDate;
	private String radius;
	/**
	 * Both id lists are stored as the caller passes them, not copied, so later changes the caller
	 * makes to that list show here too.
	 */
	private List<String> artistIds;
	private List<String> venueIds;
	private String filterCategories;
	private String filterSubCategories;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public List<String> getArtistIds() {
		return artistIds;
	}

	public void setArtistIds(List<String> artistIds) {
		this.artistIds = artistIds;
	}

	public List<String> getVenueIds() {
		return venueIds;
	}

	public void setVenueIds(List<String> venueIds) {
		this.venueIds = venueIds;
	}

	public String getFilterCategories() {
		return filterCategories;
	}

	public void setFilterCategories(String filterCategories) {
		this.filterCategories = filterCategories;
	}

	public String getFilterSubCategories() {
		return filterSubCategories;
	}

	public void setFilterSubCategories(String filterSubCategories) {
		this.filterSubCategories = filterSubCategories;
	}
}
