/*
 * Holds two string-to-string maps, confirmation and splash, and converts them to and from Parcel
 * and JSON. Both the Parcel and the JSON side write the maps in the order confirmation then
 * splash. The JSON side stores them as nested objects under those keys and reads them back by
 * name. ArtistConfigurations holds one of these as its localizedMarkup field.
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
import java.util.Map;

final class $AutoValue_PreregistrationData_LocalizedMarkup extends $$AutoValue_PreregistrationData_LocalizedMarkup {

    $AutoValue_PreregistrationData_LocalizedMarkup(Map<String, String> confirmation, Map<String, String> splash) {
        super(confirmation, splash);
    }

    public static final Creator<$AutoValue_PreregistrationData_LocalizedMarkup> CREATOR = new Creator<$AutoValue_PreregistrationData_LocalizedMarkup>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData_LocalizedMarkup createFromParcel(Parcel in) {
            // Both values come back as maps, so only the order of these two reads tells
            // confirmation from splash, and it must match writeToParcel.
            ClassLoader cl = $AutoValue_PreregistrationData_LocalizedMarkup.class.getClassLoader();
            return new $AutoValue_PreregistrationData_LocalizedMarkup((Map<String, String>) in.readValue(cl),
                (Map<String, String>) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData_LocalizedMarkup[] newArray(int size) {
            return new $AutoValue_PreregistrationData_LocalizedMarkup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(confirmation());
        dest.writeValue(splash());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PreregistrationData.LocalizedMarkup> {
        private final TypeAdapter<Map<String, String>> confirmationAdapter;
        private final TypeAdapter<Map<String, String>> splashAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The TypeToken keeps the String key and value types, which a plain Map.class would
            // lose. Each of the two fields gets its own lookup.
            this.confirmationAdapter = gson.getAdapter(new TypeToken<Map<String, String>>() {});
            this.splashAdapter = gson.getAdapter(new TypeToken<Map<String, String>>() {});
        }

        @Override
        public void write(JsonWriter out, PreregistrationData.LocalizedMarkup value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("confirmation");
            confirmationAdapter.write(out, value.confirmation());
            out.name("splash");
            splashAdapter.write(out, value.splash());
            out.endObject();
        }

        @Override
        public PreregistrationData.LocalizedMarkup read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Either map stays null when its key is absent or null. For example,
            // {"splash":{"en":"Hi"}} gives a null confirmation and a splash map with one entry.
            Map<String, String> confirmation = null;
            Map<String, String> splash = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                // A JSON null is consumed here instead of reaching the map adapter, so the field
                // keeps its null default.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "confirmation":
                        confirmation = confirmationAdapter.read(in);
                        break;
                    case "splash":
                        splash = splashAdapter.read(in);
                        break;
                    default:
                        // Unknown keys are skipped whole, nested content included.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_PreregistrationData_LocalizedMarkup(confirmation, splash);
        }
    }
}
