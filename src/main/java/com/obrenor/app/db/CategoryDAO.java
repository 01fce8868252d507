package com.obrenor.app.db;

/**
 * Local store of the Category data that the web services hand to their requests.
 */
public interface CategoryDAO {
}
