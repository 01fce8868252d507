package com.obrenor.app.db;

/**
 * Local store of the Venue data that the web services hand to their requests.
 */
public interface VenueDAO {
}
