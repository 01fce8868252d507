/*
 * Carries a search-suggestion venue record, three strings and an int count, to and from an Android
 * Parcel and JSON through Gson. The constructor hands the values to the parent class, whose
 * accessors feed writeToParcel and the JSON writer. CREATOR reads the values back in the order
 * writeToParcel wrote them, and GsonTypeAdapter reads and writes a JSON object keyed by field
 * name, skipping unknown keys.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

final class $AutoValue_SearchSuggestionsVenueData extends $$AutoValue_SearchSuggestionsVenueData {

    $AutoValue_SearchSuggestionsVenueData(String id, String name, String cityState, int upcomingEventCount) {
        super(id, name, cityState, upcomingEventCount);
    }

    public static final Creator<$AutoValue_SearchSuggestionsVenueData> CREATOR = new Creator<$AutoValue_SearchSuggestionsVenueData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_SearchSuggestionsVenueData createFromParcel(Parcel in) {
            ClassLoader cl = $AutoValue_SearchSuggestionsVenueData.class.getClassLoader();
            // The count was boxed by writeValue, so it returns as an Integer and is unboxed into
            // the int parameter; the three strings may come back null.
            return new $AutoValue_SearchSuggestionsVenueData((String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (Integer) in.readValue(cl));
        }

        @Override
        public $AutoValue_SearchSuggestionsVenueData[] newArray(int size) {
            return new $AutoValue_SearchSuggestionsVenueData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id());
        dest.writeValue(name());
        dest.writeValue(cityState());
        // The int is boxed here, which is why the reading side casts this value to Integer.
        dest.writeValue(upcomingEventCount());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<SearchSuggestionsVenueData> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> cityStateAdapter;
        private final TypeAdapter<Integer> upcomingEventCountAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.cityStateAdapter = gson.getAdapter(String.class);
            this.upcomingEventCountAdapter = gson.getAdapter(Integer.class);
        }

        @Override
        public void write(JsonWriter out, SearchSuggestionsVenueData value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("id");
            idAdapter.write(out, value.id());
            out.name("name");
            nameAdapter.write(out, value.name());
            out.name("cityState");
            cityStateAdapter.write(out, value.cityState());
            out.name("upcomingEventCount");
            // The int is boxed for the Integer adapter, so the count is always written as a JSON
            // number, 0 included.
            upcomingEventCountAdapter.write(out, value.upcomingEventCount());
            out.endObject();
        }

        @Override
        public SearchSuggestionsVenueData read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String id = null;
            String name = null;
            String cityState = null;
            // The count defaults to 0, so a JSON object without upcomingEventCount yields 0 rather
            // than an error.
            int upcomingEventCount = 0;
            while (in.hasNext()) {
                String _name = in.nextName();
                // Skipping nulls here keeps a JSON null count from reaching the unboxing
                // assignment below; the count then stays 0.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id":
                        id = idAdapter.read(in);
                        break;
                    case "name":
                        name = nameAdapter.read(in);
                        break;
                    case "cityState":
                        cityState = cityStateAdapter.read(in);
                        break;
                    case "upcomingEventCount":
                        // The Integer result unboxes into the int; a value that is not a number or
                        // does not fit an int makes the adapter throw.
                        upcomingEventCount = upcomingEventCountAdapter.read(in);
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_SearchSuggestionsVenueData(id, name, cityState, upcomingEventCount);
        }
    }
}
