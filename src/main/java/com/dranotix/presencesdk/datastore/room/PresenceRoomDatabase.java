/*
 * Declares the Room database with one table each for host and Archtics member records, and hands
 * out one shared instance of it. getInstance builds the database lazily under the class lock, and
 * closeDatabase closes it and clears the reference so the next getInstance builds a new one.
 */
package com.dranotix.presencesdk.datastore.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dranotix.presencesdk.datastore.room.dao.TmxArchticsMemberDao;
import com.dranotix.presencesdk.datastore.room.dao.TmxHostMemberDao;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;

/**
 * Room database holding the member data.
 *
 * @see MemberDataStoreImpl
 */
@Database(entities = {TmxAccountDetailsResponseBody.TmxHostMemberInfo.class,
        TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.class}, version = 1, exportSchema = false)
public abstract class PresenceRoomDatabase extends RoomDatabase {
    private static final String TAG = PresenceRoomDatabase.class.getSimpleName();
    private static final String DATABASE_NAME = "PresenceSdkDB";
    // Shared singleton. It is only read and written inside the two static synchronized methods, so
    // access is serialized on the class lock.
    private static PresenceRoomDatabase INSTANCE;

    public abstract TmxHostMemberDao TmxHostMemberDao();
    public abstract TmxArchticsMemberDao TmxArchticsMemberDao();

    // Returns null for a null context. The database is built from the application context, so the
    // singleton does not keep a reference to a shorter-lived context such as an Activity.
    public static synchronized PresenceRoomDatabase getInstance(Context context) {
        if(context == null) {
            Log.e(TAG, "context is null");
            return null;
        }
        if (INSTANCE == null) {
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(),
                            PresenceRoomDatabase.class, DATABASE_NAME).build();
        }
        return INSTANCE;
    }

    // After this call, any later getInstance builds a new database object, so old references held
    // by callers point at a closed database.
    public static synchronized void closeDatabase() {
        if (INSTANCE != null) {
            INSTANCE.close();
            INSTANCE = null;
        }
    }

}
