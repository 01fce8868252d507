/*
 * Holds one attraction entry of a search-suggestion result: an id, name, image URL, two counts, a
 * list of event suggestions and a category name. It converts the entry to and from Parcel and
 * JSON. writeToParcel and the CREATOR keep the seven values in one order. The Gson adapter writes
 * seven keys and matches them by name when reading. The nested events list goes through a Gson
 * list adapter for SearchSuggestionsEventData on the JSON side and through Parcel's generic value
 * writing on the Parcel side, and both paths end in the package-private constructor.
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

final class $AutoValue_SearchSuggestionsAttractionData extends $$AutoValue_SearchSuggestionsAttractionData {

    $AutoValue_SearchSuggestionsAttractionData(String id, String name, String imageUrl, int matchCount, int upcomingEventCount, List<SearchSuggestionsEventData> events, String categoryName) {
        super(id, name, imageUrl, matchCount, upcomingEventCount, events, categoryName);
    }

    public static final Creator<$AutoValue_SearchSuggestionsAttractionData> CREATOR = new Creator<$AutoValue_SearchSuggestionsAttractionData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_SearchSuggestionsAttractionData createFromParcel(Parcel in) {
            // The class loader lets readValue resolve app classes such as the
            // SearchSuggestionsEventData elements of the events list. The seven reads follow
            // writeToParcel's order exactly, and because both counts are Integers, swapping them
            // would go unnoticed.
            ClassLoader cl = $AutoValue_SearchSuggestionsAttractionData.class.getClassLoader();
            return new $AutoValue_SearchSuggestionsAttractionData((String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (Integer) in.readValue(cl),
                (Integer) in.readValue(cl),
                (List<SearchSuggestionsEventData>) in.readValue(cl),
                (String) in.readValue(cl));
        }

        @Override
        public $AutoValue_SearchSuggestionsAttractionData[] newArray(int size) {
            return new $AutoValue_SearchSuggestionsAttractionData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id());
        dest.writeValue(name());
        dest.writeValue(imageUrl());
        // writeValue boxes the int counts, and the CREATOR reads them back as Integer.
        dest.writeValue(matchCount());
        dest.writeValue(upcomingEventCount());
        dest.writeValue(events());
        dest.writeValue(categoryName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<SearchSuggestionsAttractionData> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> imageUrlAdapter;
        /**
         * Both counts are read through Gson's Integer adapter and unboxed into the int locals in
         * read.
         */
        private final TypeAdapter<Integer> matchCountAdapter;
        private final TypeAdapter<Integer> upcomingEventCountAdapter;
        private final TypeAdapter<List<SearchSuggestionsEventData>> eventsAdapter;
        private final TypeAdapter<String> categoryNameAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.imageUrlAdapter = gson.getAdapter(String.class);
            this.matchCountAdapter = gson.getAdapter(Integer.class);
            this.upcomingEventCountAdapter = gson.getAdapter(Integer.class);
            // The TypeToken carries the element type, so each entry of the events array is read
            // and written with Gson's adapter for SearchSuggestionsEventData.
            this.eventsAdapter = gson.getAdapter(new TypeToken<List<SearchSuggestionsEventData>>() {});
            this.categoryNameAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, SearchSuggestionsAttractionData value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // For a non-null value all seven keys are written in declaration order, and a null id
            // or list is still handed to its adapter.
            out.beginObject();
            out.name("id");
            idAdapter.write(out, value.id());
            out.name("name");
            nameAdapter.write(out, value.name());
            out.name("imageUrl");
            imageUrlAdapter.write(out, value.imageUrl());
            out.name("matchCount");
            matchCountAdapter.write(out, value.matchCount());
            out.name("upcomingEventCount");
            upcomingEventCountAdapter.write(out, value.upcomingEventCount());
            out.name("events");
            eventsAdapter.write(out, value.events());
            out.name("categoryName");
            categoryNameAdapter.write(out, value.categoryName());
            out.endObject();
        }

        @Override
        public SearchSuggestionsAttractionData read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String id = null;
            String name = null;
            String imageUrl = null;
            // The counts default to 0 when absent or null. For example, {"id":"a1","matchCount":3}
            // yields matchCount 3 and upcomingEventCount 0, with name, imageUrl, events and
            // categoryName null.
            int matchCount = 0;
            int upcomingEventCount = 0;
            List<SearchSuggestionsEventData> events = null;
            String categoryName = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                // Skipping nulls here keeps the Integer adapters from returning null, which would
                // fail when unboxed into matchCount or upcomingEventCount.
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
                    case "imageUrl":
                        imageUrl = imageUrlAdapter.read(in);
                        break;
                    case "matchCount":
                        matchCount = matchCountAdapter.read(in);
                        break;
                    case "upcomingEventCount":
                        upcomingEventCount = upcomingEventCountAdapter.read(in);
                        break;
                    case "events":
                        events = eventsAdapter.read(in);
                        break;
                    case "categoryName":
                        categoryName = categoryNameAdapter.read(in);
                        break;
                    default:
                        // Unrecognised keys are skipped along with their whole value, so extra
                        // fields in a suggestion do not stop the parse.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_SearchSuggestionsAttractionData(id, name, imageUrl, matchCount, upcomingEventCount, events, categoryName);
        }
    }
}
