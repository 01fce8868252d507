/*
 * Holds a minimum app version pair, an int for android and a String for ios, and converts it to
 * and from an Android Parcel (through CREATOR and writeToParcel) and JSON (through the nested Gson
 * adapter). Both paths build the value through the package-private constructor, which hands both
 * values to the superclass that exposes android() and ios(). The Parcel side must write and read
 * the values in the same order, android then ios. The JSON side matches keys by name, so key order
 * there does not matter.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

final class $AutoValue_PreregistrationData_AppMinVersion extends $$AutoValue_PreregistrationData_AppMinVersion {

    $AutoValue_PreregistrationData_AppMinVersion(int android, String ios) {
        super(android, ios);
    }

    public static final Creator<$AutoValue_PreregistrationData_AppMinVersion> CREATOR = new Creator<$AutoValue_PreregistrationData_AppMinVersion>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData_AppMinVersion createFromParcel(Parcel in) {
            // readValue returns boxed objects in the order writeToParcel wrote them, android
            // first, so the Integer and String casts below must follow that same order.
            ClassLoader cl = $AutoValue_PreregistrationData_AppMinVersion.class.getClassLoader();
            return new $AutoValue_PreregistrationData_AppMinVersion((Integer) in.readValue(cl),
                (String) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData_AppMinVersion[] newArray(int size) {
            return new $AutoValue_PreregistrationData_AppMinVersion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the int android into an Integer, which is why the CREATOR casts it back
        // with (Integer).
        dest.writeValue(android());
        dest.writeValue(ios());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PreregistrationData.AppMinVersion> {
        private final TypeAdapter<Integer> androidAdapter;
        private final TypeAdapter<String> iosAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.androidAdapter = gson.getAdapter(Integer.class);
            this.iosAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, PreregistrationData.AppMinVersion value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("android");
            androidAdapter.write(out, value.android());
            out.name("ios");
            iosAdapter.write(out, value.ios());
            out.endObject();
        }

        @Override
        public PreregistrationData.AppMinVersion read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Missing or JSON-null keys leave these defaults: for {"ios":"1.2","android":null} the
            // loop skips android, so the result is android 0 and ios "1.2".
            int android = 0;
            String ios = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "android":
                        android = androidAdapter.read(in);
                        break;
                    case "ios":
                        ios = iosAdapter.read(in);
                        break;
                    default:
                        // skipValue consumes the whole value of an unknown key, including any
                        // nested object or array, so the loop resumes at the next name.
                        in.skipValue();
                }
            }
            in.endObject();
            return new $AutoValue_PreregistrationData_AppMinVersion(android, ios);
        }
    }
}
