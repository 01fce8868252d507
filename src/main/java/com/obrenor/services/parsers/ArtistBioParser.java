/*
 * Extracts an artist's id and biography from the "artist" object of a JSON response into an
 * ArtistBio, falling back to the short biography when the full one is empty.
 */
package com.obrenor.services.parsers;

import com.obrenor.app.model.ArtistBio;
import com.dranotix.common.TmUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistBioParser extends DefaultJSONParser<ArtistBio> {
    @Override
    protected ArtistBio parse(JSONObject input) throws ParseException {
        try {
            final ArtistBio artistBio = new ArtistBio();
            // The artist object and its id are required; if either is missing, a JSONException is
            // raised and becomes ParseException.
            final JSONObject artistList = input.getJSONObject("artist");
            // The numeric id is stored as text, so 42 becomes "42".
            artistBio.setId(Integer.toString(artistList.getInt("id")));
            String biography = "";
            if (artistList.has("biography")) {
                biography = artistList.getString("biography");
            }
            // The fallback also runs when the biography key exists but is empty; with neither key
            // present, the bio is set to an empty string.
            if (TmUtil.isEmpty(biography)) {
                // if for some reason we don't have a full biography, try the short one
                biography = artistList.optString("short_biography", "");
            }
            artistBio.setBio(biography);


            return artistBio;

        } catch (JSONException e) {
            e.printStackTrace();
            // The message is prefixed with the parser's simple class name and method, matching the
            // format of the other parsers.
            throw new ParseException(getClass().getSimpleName() + ".parse(JSONObject) "
                + e.getMessage());
        }
    }
}
