/*
 * Maps a US state, Canadian province or Australian state or territory name to its postal
 * abbreviation. The lookup uses a HashMap keyed by lowercase name, built once from a flat
 * name/abbreviation array. Each lookup trims and lowercases its input, and a name missing from the
 * table comes back unchanged.
 */
package com.dranotix.android.shared.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Abbreviations of the US states, Canadian provinces and Australian states and territories.
 */
public final class StateToAbbrevUtil {

    /**
     * Pairs of name then abbreviation: even indices hold names and odd ones their abbreviations,
     * so the length must stay even or the static loop reads past the end. Washington and Western
     * Australia both map to WA, so abbreviations are not unique.
     */
    private static final String[] STATES = {
            "Alabama", "AL", "Alaska", "AK", "Arizona", "AZ", "Arkansas", "AR", "California", "CA",
            "Colorado", "CO", "Connecticut", "CT", "Delaware", "DE", "District of Columbia", "DC",
            "Florida", "FL", "Georgia", "GA", "Hawaii", "HI", "Idaho", "ID", "Illinois", "IL",
            "Indiana", "IN", "Iowa", "IA", "Kansas", "KS", "Kentucky", "KY", "Louisiana", "LA",
            "Maine", "ME", "Maryland", "MD", "Massachusetts", "MA", "Michigan", "MI", "Minnesota", "MN",
            "Mississippi", "MS", "Missouri", "MO", "Montana", "MT", "Nebraska", "NE", "Nevada", "NV",
            "New Hampshire", "NH", "New Jersey", "NJ", "New Mexico", "NM", "New York", "NY",
            "North Carolina", "NC", "North Dakota", "ND", "Ohio", "OH", "Oklahoma", "OK", "Oregon", "OR",
            "Pennsylvania", "PA", "Rhode Island", "RI", "South Carolina", "SC", "South Dakota", "SD",
            "Tennessee", "TN", "Texas", "TX", "Utah", "UT", "Vermont", "VT", "Virginia", "VA",
            "Washington", "WA", "West Virginia", "WV", "Wisconsin", "WI", "Wyoming", "WY", "Alberta", "AB",
            "British Columbia", "BC", "Manitoba", "MB", "New Brunswick", "NB",
            "Newfoundland and Labrador", "NL", "Nova Scotia", "NS", "Ontario", "ON",
            "Prince Edward Island", "PE", "Quebec", "QC", "Saskatchewan", "SK",
            "Australian Capital Territory", "ACT", "New South Wales", "NSW", "Northern Territory", "NT",
            "Queensland", "QLD", "South Australia", "SA", "Tasmania", "TAS", "Victoria", "VIC",
            "Western Australia", "WA"
    };
    /**
     * Filled only by the static block and read afterwards; keys are lowercase names.
     */
    private static final Map<String, String> ABBREVIATIONS = new HashMap<>();

    static {
        for (int i = 0; i < STATES.length; i += 2) {
            ABBREVIATIONS.put(STATES[i].toLowerCase(Locale.US), STATES[i + 1]);
        }
    }

    private StateToAbbrevUtil() {
    }

    /**
     * The abbreviation of the state, or the name as given when it has none.
     */
    public static String getAbbrev(String state) {
        if (state == null) {
            // A null name gives null, not an exception.
            return null;
        }
        // Example: " New York " trims and lowercases to "new york" and yields "NY"; "NY" itself
        // lowercases to "ny", which is not a key.
        String abbrev = ABBREVIATIONS.get(state.trim().toLowerCase(Locale.US));
        // Unknown input comes back exactly as passed, untrimmed, so "NY" stays "NY" and "Bavaria"
        // stays "Bavaria".
        return abbrev == null ? state : abbrev;
    }
}
