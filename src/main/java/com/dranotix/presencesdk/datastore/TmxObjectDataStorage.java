package com.dranotix.presencesdk.datastore;

import android.content.Context;

import com.dranotix.presencesdk.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the latest copy of an object in a file under the app's files directory, Java-serialized.
 */
public class TmxObjectDataStorage<T extends Serializable> {
    private static final String TAG = TmxObjectDataStorage.class.getSimpleName();
    private Context mContext;

    public TmxObjectDataStorage(Context context) {
        mContext = context;
    }

    /**
     * @return whether the file was written
     */
    public boolean storeLatestDataToLocalFile(T data, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mContext.getFilesDir(), fileName)))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to write " + fileName + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * @return the stored object, or null when there is none or it cannot be read
     */
    @SuppressWarnings("unchecked")
    public T readLatestDataFromLocalFile(String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(mContext.getFilesDir(), fileName)))) {
            return (T) in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "Failed to read " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
