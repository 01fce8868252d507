/*
 * Gson model of a country list, each country with an id, a name and an abbreviation.
 */
package com.dranotix.voltron.internal.response;

import java.util.List;

public class CountryListResponse {
    public List<Country> countries;

    public static class Country {
        public long id;
        public String name;
        public String abbrev;
    }
}
