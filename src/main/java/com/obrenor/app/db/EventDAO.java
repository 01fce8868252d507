package com.obrenor.app.db;

/**
 * Local store of the Event data that the web services hand to their requests.
 */
public interface EventDAO {
}
