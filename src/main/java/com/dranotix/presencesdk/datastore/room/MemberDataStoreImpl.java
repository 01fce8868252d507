/*
 * Stores and reads two kinds of member records, host and Archtics, through the shared Room
 * database, with one read, one write and one delete-all per kind. Each public method wraps its
 * database call in a task given to PresenceDataStoreFactory.launchTask and returns that task's
 * Future. Read results reach the caller only through the callback's onComplete, which is invoked
 * from inside the task. Every task first checks the stored context, so a null context turns each
 * call into a no-op that still returns a Future.
 */
package com.dranotix.presencesdk.datastore.room;

import android.content.Context;

import com.dranotix.presencesdk.datastore.MemberDataStore;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;

import java.util.List;
import java.util.concurrent.Future;

public class MemberDataStoreImpl implements MemberDataStore {

    private static final String TAG = MemberDataStoreImpl.class.getSimpleName();
    /**
     * Checked inside every task instead of in the constructor. When it is null, reads never call
     * back and writes or deletes silently do nothing.
     */
    Context mContext;

    MemberDataStoreImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public Future<?> readHostMemberInfo(PresenceDataStoreCallback<TmxAccountDetailsResponseBody.TmxHostMemberInfo> memberInfoCallback) {
        // A null callback yields a null Future instead of a task, so callers must handle a null
        // return.
        if(memberInfoCallback == null) {
            Log.e(TAG, "callback object is null.");
            return null;
        }
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                // When the context is null the callback is never invoked, so a caller waiting on
                // onComplete gets no answer.
                if(mContext != null) {
                    // getInstance returns null only for a null context, which the check above has
                    // already ruled out.
                    List<TmxAccountDetailsResponseBody.TmxHostMemberInfo> list = PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().getAllMembers();
                    if(memberInfoCallback != null) {
                        memberInfoCallback.onComplete(list);
                    }
                }
            }
        });
    }

    @Override
    public Future<?> writeHostMemberInfo(TmxAccountDetailsResponseBody.TmxHostMemberInfo memberInfo) {
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if(mContext != null) {
                    // How a record with an existing key is handled is left to the DAO's
                    // insertMember.
                    PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().insertMember(memberInfo);
                }
            }
        });
    }

    @Override
    public Future<?> deleteAllHostMemberInfo() {
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if(mContext != null) {
                    // Clears only the host member table. The Archtics table is cleared separately
                    // by deleteAllArchticsMemberInfo.
                    PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().deleteAllMembers();
                }
            }
        });
    }

    @Override
    public Future<?> readArchticsMemberInfo(PresenceDataStoreCallback<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo> memberInfoCallback) {
        if(memberInfoCallback == null) {
            Log.e(TAG, "callback object is null.");
            return null;
        }
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if(mContext != null) {
                    // Same flow as readHostMemberInfo, but it queries the Archtics member DAO, so
                    // the callback receives TmxArchticsMemberInfo rows.
                    List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo> list = PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao().getAllMembers();
                    if(memberInfoCallback != null) {
                        memberInfoCallback.onComplete(list);
                    }
                }
            }
        });
    }

    @Override
    public Future<?> writeArchticsMemberInfo(TmxAccountDetailsResponseBody.TmxArchticsMemberInfo memberInfo) {
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if(mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao().insertMember(memberInfo);
                }
            }
        });
    }

    @Override
    public Future<?> deleteAllArchticsMemberInfo() {
        return PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if(mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao().deleteAllMembers();
                }
            }
        });
    }
}
