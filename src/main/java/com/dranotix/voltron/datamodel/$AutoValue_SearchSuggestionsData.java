/*
 * Holds a search-suggestion result made of three lists (attractions, events and venues) and
 * converts it to and from Parcel and JSON. Each list is handled as a whole. The Parcel side writes
 * and reads the lists in the order attractions, events, venues. The JSON side passes each list to
 * a Gson list adapter for its element type. Attraction elements are
 * SearchSuggestionsAttractionData, which carries its own nested events list.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.List;

final class $AutoValue_SearchSuggestionsData extends $$AutoValue_SearchSuggestionsData {

    $AutoValue_SearchSuggestionsData(List<SearchSuggestionsAttractionData> attractions, List<SearchSuggestionsEventData> events, List<SearchSuggestionsVenueData> venues) {
        super(attractions, events, venues);
    }

    public static final Creator<$AutoValue_SearchSuggestionsData> CREATOR = new Creator<$AutoValue_SearchSuggestionsData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_SearchSuggestionsData createFromParcel(Parcel in) {
            // readValue gets this class's loader so list elements of the app's own types can be
            // rebuilt. The casts are unchecked, so the reads must keep the attractions, events,
            // venues order of writeToParcel.
            ClassLoader cl = $AutoValue_SearchSuggestionsData.class.getClassLoader();
            return new $AutoValue_SearchSuggestionsData((List<SearchSuggestionsAttractionData>) in.readValue(cl),
                (List<SearchSuggestionsEventData>) in.readValue(cl),
                (List<SearchSuggestionsVenueData>) in.readValue(cl));
        }

        @Override
        public $AutoValue_SearchSuggestionsData[] newArray(int size) {
            return new $AutoValue_SearchSuggestionsData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(attractions());
        dest.writeValue(events());
        dest.writeValue(venues());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<SearchSuggestionsData> {
        private final TypeAdapter<List<SearchSuggestionsAttractionData>> attractionsAdapter;
        private final TypeAdapter<List<SearchSuggestionsEventData>> eventsAdapter;
        private final TypeAdapter<List<SearchSuggestionsVenueData>> venuesAdapter;

        public GsonTypeAdapter(Gson gson) {
            // Each TypeToken keeps its list's element type, so Gson picks the right element
            // adapter for attractions, events and venues separately.
            this.attractionsAdapter = gson.getAdapter(new TypeToken<List<SearchSuggestionsAttractionData>>() {});
            this.eventsAdapter = gson.getAdapter(new TypeToken<List<SearchSuggestionsEventData>>() {});
            this.venuesAdapter = gson.getAdapter(new TypeToken<List<SearchSuggestionsVenueData>>() {});
        }

        @Override
        public void write(JsonWriter out, SearchSuggestionsData value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("attractions");
            attractionsAdapter.write(out, value.attractions());
            out.name("events");
            eventsAdapter.write(out, value.events());
            out.name("venues");
            venuesAdapter.write(out, value.venues());
            out.endObject();
        }

        @Override
        public SearchSuggestionsData read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // A list stays null, not empty, when its key is absent or null. For example,
            // {"events":[]} gives an empty events list and null attractions and venues.
            List<SearchSuggestionsAttractionData> attractions = null;
            List<SearchSuggestionsEventData> events = null;
            List<SearchSuggestionsVenueData> venues = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                // The null token is consumed before the switch, so a JSON null never reaches a
                // list adapter and the field keeps its null default.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "attractions":
                        attractions = attractionsAdapter.read(in);
                        break;
                    case "events":
                        events = eventsAdapter.read(in);
                        break;
                    case "venues":
                        venues = venuesAdapter.read(in);
                        break;
                    default:
                        // Any other key is skipped together with its value, so the reader stays at
                        // the next name.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_SearchSuggestionsData(attractions, events, venues);
        }
    }
}
