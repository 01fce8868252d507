/*
 * Holds an artist's configuration: a feature-flag map, localized markup, legal items, enabled
 * events and a mobile flag. It converts this to and from Parcel and JSON. writeToParcel and the
 * CREATOR handle the five values in one fixed order, features first and mobileEnabled last. The
 * Gson adapter passes each nested value to an adapter fetched once in its constructor, including
 * those for the LocalizedMarkup, LegalItem and EventInfo types, so their own JSON handling applies
 * inside this object. Both paths build the result through the package-private constructor.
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
import java.util.Map;

final class $AutoValue_PreregistrationData_ArtistConfigurations extends $$AutoValue_PreregistrationData_ArtistConfigurations {

    $AutoValue_PreregistrationData_ArtistConfigurations(Map<String, Boolean> features, PreregistrationData.LocalizedMarkup localizedMarkup, List<PreregistrationData.LegalItem> legalItems, List<PreregistrationData.EventInfo> enabledEvents, boolean mobileEnabled) {
        super(features, localizedMarkup, legalItems, enabledEvents, mobileEnabled);
    }

    public static final Creator<$AutoValue_PreregistrationData_ArtistConfigurations> CREATOR = new Creator<$AutoValue_PreregistrationData_ArtistConfigurations>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData_ArtistConfigurations createFromParcel(Parcel in) {
            // The class loader lets readValue resolve the app's own classes, such as the markup
            // and the list elements, when they are rebuilt. The unchecked casts depend on
            // writeToParcel having written the same types in this order.
            ClassLoader cl = $AutoValue_PreregistrationData_ArtistConfigurations.class.getClassLoader();
            return new $AutoValue_PreregistrationData_ArtistConfigurations((Map<String, Boolean>) in.readValue(cl),
                (PreregistrationData.LocalizedMarkup) in.readValue(cl),
                (List<PreregistrationData.LegalItem>) in.readValue(cl),
                (List<PreregistrationData.EventInfo>) in.readValue(cl),
                (Boolean) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData_ArtistConfigurations[] newArray(int size) {
            return new $AutoValue_PreregistrationData_ArtistConfigurations[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(features());
        dest.writeValue(localizedMarkup());
        dest.writeValue(legalItems());
        dest.writeValue(enabledEvents());
        // writeValue boxes mobileEnabled into a Boolean, which is why the CREATOR reads it back
        // with (Boolean).
        dest.writeValue(mobileEnabled());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PreregistrationData.ArtistConfigurations> {
        private final TypeAdapter<Map<String, Boolean>> featuresAdapter;
        private final TypeAdapter<PreregistrationData.LocalizedMarkup> localizedMarkupAdapter;
        private final TypeAdapter<List<PreregistrationData.LegalItem>> legalItemsAdapter;
        private final TypeAdapter<List<PreregistrationData.EventInfo>> enabledEventsAdapter;
        private final TypeAdapter<Boolean> mobileEnabledAdapter;

        public GsonTypeAdapter(Gson gson) {
            // A class literal cannot carry type arguments such as Map<String, Boolean>, so an
            // anonymous TypeToken subclass captures the full type and Gson gets adapters that know
            // the key, value and list element types.
            this.featuresAdapter = gson.getAdapter(new TypeToken<Map<String, Boolean>>() {});
            this.localizedMarkupAdapter = gson.getAdapter(PreregistrationData.LocalizedMarkup.class);
            this.legalItemsAdapter = gson.getAdapter(new TypeToken<List<PreregistrationData.LegalItem>>() {});
            this.enabledEventsAdapter = gson.getAdapter(new TypeToken<List<PreregistrationData.EventInfo>>() {});
            this.mobileEnabledAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter out, PreregistrationData.ArtistConfigurations value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Every field is written under a fixed key in declaration order, and read accepts
            // these keys in any order.
            out.beginObject();
            out.name("features");
            featuresAdapter.write(out, value.features());
            out.name("localizedMarkup");
            localizedMarkupAdapter.write(out, value.localizedMarkup());
            out.name("legalItems");
            legalItemsAdapter.write(out, value.legalItems());
            out.name("enabledEvents");
            enabledEventsAdapter.write(out, value.enabledEvents());
            out.name("mobileEnabled");
            mobileEnabledAdapter.write(out, value.mobileEnabled());
            out.endObject();
        }

        @Override
        public PreregistrationData.ArtistConfigurations read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            Map<String, Boolean> features = null;
            PreregistrationData.LocalizedMarkup localizedMarkup = null;
            List<PreregistrationData.LegalItem> legalItems = null;
            List<PreregistrationData.EventInfo> enabledEvents = null;
            // Absent or null fields keep these defaults: an object holding only
            // {"mobileEnabled":true} yields null features, markup, legal items and events, with
            // mobileEnabled true.
            boolean mobileEnabled = false;
            while (in.hasNext()) {
                String _name = in.nextName();
                // A JSON null is consumed here, before the switch, so field adapters never see a
                // null token and the primitive mobileEnabled is never assigned from a null
                // Boolean.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "features":
                        features = featuresAdapter.read(in);
                        break;
                    case "localizedMarkup":
                        localizedMarkup = localizedMarkupAdapter.read(in);
                        break;
                    case "legalItems":
                        legalItems = legalItemsAdapter.read(in);
                        break;
                    case "enabledEvents":
                        enabledEvents = enabledEventsAdapter.read(in);
                        break;
                    case "mobileEnabled":
                        // If a key appears twice in the object, the later value overwrites the
                        // earlier one.
                        mobileEnabled = mobileEnabledAdapter.read(in);
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_PreregistrationData_ArtistConfigurations(features, localizedMarkup, legalItems, enabledEvents, mobileEnabled);
        }
    }
}
