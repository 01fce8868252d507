package com.dranotix.presencesdk.datastore;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Stores the member infos of the signed-in member. Every call runs as a task; the returned Future
 * tells when it has finished.
 */
public interface MemberDataStore {

    Future<?> readHostMemberInfo(PresenceDataStoreCallback<TmxAccountDetailsResponseBody.TmxHostMemberInfo> memberInfoCallback);

    Future<?> writeHostMemberInfo(TmxAccountDetailsResponseBody.TmxHostMemberInfo memberInfo);

    Future<?> deleteAllHostMemberInfo();

    Future<?> readArchticsMemberInfo(PresenceDataStoreCallback<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo> memberInfoCallback);

    Future<?> writeArchticsMemberInfo(TmxAccountDetailsResponseBody.TmxArchticsMemberInfo memberInfo);

    Future<?> deleteAllArchticsMemberInfo();

    /**
     * Receives the rows a read found.
     */
    interface PresenceDataStoreCallback<T> {
        void onComplete(List<T> list);
    }
}
