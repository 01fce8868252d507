/*
 * Holds one event's id, date, venue name and venue location, all Strings, and converts them to and
 * from Parcel and JSON. writeToParcel writes the four values in order, and the CREATOR reads them
 * back in that same order. JSON reading matches keys by name instead. Both paths rebuild the value
 * through the package-private constructor, and the event date is carried as text with no parsing
 * here.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

final class $AutoValue_PreregistrationData_EventInfo extends $$AutoValue_PreregistrationData_EventInfo {

    $AutoValue_PreregistrationData_EventInfo(String id, String eventDate, String venueName, String venueLocation) {
        super(id, eventDate, venueName, venueLocation);
    }

    public static final Creator<$AutoValue_PreregistrationData_EventInfo> CREATOR = new Creator<$AutoValue_PreregistrationData_EventInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData_EventInfo createFromParcel(Parcel in) {
            // All four fields are Strings, so a mismatch between this read order and
            // writeToParcel's write order would not fail a cast. It would swap fields without any
            // error, for example putting the venue name into eventDate.
            ClassLoader cl = $AutoValue_PreregistrationData_EventInfo.class.getClassLoader();
            return new $AutoValue_PreregistrationData_EventInfo((String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl),
                (String) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData_EventInfo[] newArray(int size) {
            return new $AutoValue_PreregistrationData_EventInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id());
        dest.writeValue(eventDate());
        dest.writeValue(venueName());
        dest.writeValue(venueLocation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PreregistrationData.EventInfo> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> eventDateAdapter;
        private final TypeAdapter<String> venueNameAdapter;
        private final TypeAdapter<String> venueLocationAdapter;

        public GsonTypeAdapter(Gson gson) {
            // Each field keeps its own adapter reference even though all four ask Gson for the
            // String adapter. The adapters are fetched once here, not on every read or write.
            this.idAdapter = gson.getAdapter(String.class);
            this.eventDateAdapter = gson.getAdapter(String.class);
            this.venueNameAdapter = gson.getAdapter(String.class);
            this.venueLocationAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, PreregistrationData.EventInfo value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Keys are written as id, eventDate, venueName, venueLocation. A null field is still
            // handed to the String adapter, not dropped here.
            out.beginObject();
            out.name("id");
            idAdapter.write(out, value.id());
            out.name("eventDate");
            eventDateAdapter.write(out, value.eventDate());
            out.name("venueName");
            venueNameAdapter.write(out, value.venueName());
            out.name("venueLocation");
            venueLocationAdapter.write(out, value.venueLocation());
            out.endObject();
        }

        @Override
        public PreregistrationData.EventInfo read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String id = null;
            String eventDate = null;
            String venueName = null;
            String venueLocation = null;
            // All fields start null, so any key that is absent, null in the JSON, or spelled
            // differently leaves its field null. For example, {"id":"7"} gives id "7" and three
            // null fields.
            while (in.hasNext()) {
                String _name = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id":
                        id = idAdapter.read(in);
                        break;
                    case "eventDate":
                        eventDate = eventDateAdapter.read(in);
                        break;
                    case "venueName":
                        venueName = venueNameAdapter.read(in);
                        break;
                    case "venueLocation":
                        venueLocation = venueLocationAdapter.read(in);
                        break;
                    default:
                        // skipValue discards the whole value of an unknown key, nested arrays or
                        // objects included, so the reader stays positioned at the next name.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_PreregistrationData_EventInfo(id, eventDate, venueName, venueLocation);
        }
    }
}
