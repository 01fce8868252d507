/*
 * Holds one legal item: an id, a link URL, and two flags for whether it is mandatory and whether
 * it is preselected. It converts the item to and from Parcel and JSON. writeToParcel and the
 * CREATOR share the order id, linkURL, isMandatory, isPreselected. The Gson adapter writes and
 * reads the same four keys. Both paths build the value through the package-private constructor.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

final class $AutoValue_PreregistrationData_LegalItem extends $$AutoValue_PreregistrationData_LegalItem {

    $AutoValue_PreregistrationData_LegalItem(String id, String linkURL, boolean isMandatory, boolean isPreselected) {
        super(id, linkURL, isMandatory, isPreselected);
    }

    public static final Creator<$AutoValue_PreregistrationData_LegalItem> CREATOR = new Creator<$AutoValue_PreregistrationData_LegalItem>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData_LegalItem createFromParcel(Parcel in) {
            // Two Strings and then two Booleans are read in write order. Because isMandatory and
            // isPreselected share a type, swapping their order here or in writeToParcel would
            // exchange the flags without any error.
            ClassLoader cl = $AutoValue_PreregistrationData_LegalItem.class.getClassLoader();
            return new $AutoValue_PreregistrationData_LegalItem((String) in.readValue(cl),
                (String) in.readValue(cl),
                (Boolean) in.readValue(cl),
                (Boolean) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData_LegalItem[] newArray(int size) {
            return new $AutoValue_PreregistrationData_LegalItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id());
        dest.writeValue(linkURL());
        // writeValue boxes the boolean flags, matching the (Boolean) casts in the CREATOR.
        dest.writeValue(isMandatory());
        dest.writeValue(isPreselected());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PreregistrationData.LegalItem> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> linkURLAdapter;
        private final TypeAdapter<Boolean> isMandatoryAdapter;
        private final TypeAdapter<Boolean> isPreselectedAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.linkURLAdapter = gson.getAdapter(String.class);
            // The two flag adapters are separate fields but come from the same
            // getAdapter(Boolean.class) request.
            this.isMandatoryAdapter = gson.getAdapter(Boolean.class);
            this.isPreselectedAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter out, PreregistrationData.LegalItem value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("id");
            idAdapter.write(out, value.id());
            out.name("linkURL");
            linkURLAdapter.write(out, value.linkURL());
            out.name("isMandatory");
            isMandatoryAdapter.write(out, value.isMandatory());
            out.name("isPreselected");
            isPreselectedAdapter.write(out, value.isPreselected());
            out.endObject();
        }

        @Override
        public PreregistrationData.LegalItem read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String id = null;
            String linkURL = null;
            // A missing or null flag reads as false. For {"id":"tos","isMandatory":true} the
            // result is mandatory and not preselected, and linkURL stays null.
            boolean isMandatory = false;
            boolean isPreselected = false;
            while (in.hasNext()) {
                String _name = in.nextName();
                // Nulls are consumed before the switch, so the Boolean adapters never return null
                // into the primitive flags and unboxing cannot fail on them.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id":
                        id = idAdapter.read(in);
                        break;
                    case "linkURL":
                        linkURL = linkURLAdapter.read(in);
                        break;
                    case "isMandatory":
                        isMandatory = isMandatoryAdapter.read(in);
                        break;
                    case "isPreselected":
                        isPreselected = isPreselectedAdapter.read(in);
                        break;
                    default:
                        // Keys other than the four known ones are skipped, so extra fields in the
                        // JSON do not stop parsing.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_PreregistrationData_LegalItem(id, linkURL, isMandatory, isPreselected);
        }
    }
}
