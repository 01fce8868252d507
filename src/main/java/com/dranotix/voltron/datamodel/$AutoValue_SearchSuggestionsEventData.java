/*
 * Carries a search-suggestion event record of seven strings in two formats: an Android Parcel, and
 * JSON through Gson. The constructor hands every value to the parent class, whose accessors
 * writeToParcel and the JSON writer read back. CREATOR rebuilds an instance by reading the seven
 * values in the same order writeToParcel wrote them, so the two lists must change together.
 * GsonTypeAdapter writes the fields as a JSON object keyed by field name and reads such an object
 * back, tolerating missing, null and unknown keys.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

final class $AutoValue_SearchSuggestionsEventData extends $$AutoValue_SearchSuggestionsEventData {

    $AutoValue_SearchSuggestionsEventData(String id, String discoveryId, String name, String startDate, String externalUrl, String venueName, String venueTimezone) {
        super(id, discoveryId, name, startDate, externalUrl, venueName, venueTimezone);
    }

    public static final Creator<$AutoValue_SearchSuggestionsEventData> CREATOR = new Creator<$AutoValue_SearchSuggestionsEventData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_SearchSuggestionsEventData createFromParcel(Parcel in) {
            ClassLoader cl = $AutoValue_SearchSuggestionsEventData.class.getClassLoader();
            // Each readValue consumes the next stored value, so the sequence id, discoveryId,
            // name, startDate, externalUrl, venueName, venueTimezone must match writeToParcel
            // exactly, or values land in the wrong fields.
            return new $AutoValue_SearchSuggestionsEventData((String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl));
        }

        @Override
        public $AutoValue_SearchSuggestionsEventData[] newArray(int size) {
            return new $AutoValue_SearchSuggestionsEventData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null field is stored as null and comes
        // back as null rather than failing; flags is not used.
        dest.writeValue(id());
        dest.writeValue(discoveryId());
        dest.writeValue(name());
        dest.writeValue(startDate());
        dest.writeValue(externalUrl());
        dest.writeValue(venueName());
        dest.writeValue(venueTimezone());
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor.
        return 0;
    }

    /**
     * The Gson passed in supplies the String adapter, so whatever String adapter that Gson has
     * registered governs how every one of the seven fields is read and written.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<SearchSuggestionsEventData> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> discoveryIdAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> startDateAdapter;
        private final TypeAdapter<String> externalUrlAdapter;
        private final TypeAdapter<String> venueNameAdapter;
        private final TypeAdapter<String> venueTimezoneAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.discoveryIdAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.startDateAdapter = gson.getAdapter(String.class);
            this.externalUrlAdapter = gson.getAdapter(String.class);
            this.venueNameAdapter = gson.getAdapter(String.class);
            this.venueTimezoneAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, SearchSuggestionsEventData value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Keys go out in a set order, one per field. A null field reaches its adapter as a
            // JSON null; when the JsonWriter does not serialize nulls, Gson drops that pending key
            // as well, so the key is simply absent.
            out.beginObject();
            out.name("id");
            idAdapter.write(out, value.id());
            out.name("discoveryId");
            discoveryIdAdapter.write(out, value.discoveryId());
            out.name("name");
            nameAdapter.write(out, value.name());
            out.name("startDate");
            startDateAdapter.write(out, value.startDate());
            out.name("externalUrl");
            externalUrlAdapter.write(out, value.externalUrl());
            out.name("venueName");
            venueNameAdapter.write(out, value.venueName());
            out.name("venueTimezone");
            venueTimezoneAdapter.write(out, value.venueTimezone());
            out.endObject();
        }

        @Override
        public SearchSuggestionsEventData read(JsonReader in) throws IOException {
            // A JSON null in place of the object is consumed and yields a null result, keeping the
            // reader in step for the caller.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Every field starts null, so any key absent from the JSON leaves that field null in
            // the result.
            String id = null;
            String discoveryId = null;
            String name = null;
            String startDate = null;
            String externalUrl = null;
            String venueName = null;
            String venueTimezone = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                // A null value is consumed and skipped before the switch, so a key with a null
                // value leaves its field at the default; if a key repeats, the later value wins.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id":
                        id = idAdapter.read(in);
                        break;
                    case "discoveryId":
                        discoveryId = discoveryIdAdapter.read(in);
                        break;
                    case "name":
                        name = nameAdapter.read(in);
                        break;
                    case "startDate":
                        startDate = startDateAdapter.read(in);
                        break;
                    case "externalUrl":
                        externalUrl = externalUrlAdapter.read(in);
                        break;
                    case "venueName":
                        venueName = venueNameAdapter.read(in);
                        break;
                    case "venueTimezone":
                        venueTimezone = venueTimezoneAdapter.read(in);
                        break;
                    default:
                        // Unknown keys have their whole value skipped, nested objects included, so
                        // extra keys do not break parsing.
                        in.skipValue();
                }
            }
            in.endObject();
            // Nothing is checked here; any mix of null fields reaches the constructor.
            return new $AutoValue_SearchSuggestionsEventData(id, discoveryId, name, startDate, externalUrl, venueName, venueTimezone);
        }
    }
}
