/*
 * Checks MemberDataStoreImpl by writing member records and reading them back in the Robolectric
 * application context. Each write and read returns a Future, and the tests block on it with a 20 s
 * limit. Reads hand their rows to a callback, which collects them into a list. The Room database
 * is closed after each test.
 */
package com.dranotix.presencesdk.datastore.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranotix.presencesdk.datastore.MemberDataStore;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberDataStoreImplTest {

    /**
     * Created for each test instance, against the same application context.
     */
    private final MemberDataStoreImpl store = new MemberDataStoreImpl(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // Closes the shared database so the next test opens it afresh.
        PresenceRoomDatabase.closeDatabase();
    }

    private static void await(Future<?> task) throws Exception {
        // Rethrows any failure of the task, and throws a TimeoutException if it takes longer than
        // 20 s.
        task.get(20, TimeUnit.SECONDS);
    }

    /**
     * Passes a callback that adds the delivered rows to a synchronized list, since the callback
     * may run on another thread. The rows are returned only after the task's future completes.
     */
    private static <T> List<T> read(Function<MemberDataStore.PresenceDataStoreCallback<T>, Future<?>> reader) throws Exception {
        List<T> rows = Collections.synchronizedList(new ArrayList<>());
        await(reader.apply(rows::addAll));
        return rows;
    }

    @Test
    public void aWrittenArchticsMemberReadsBackWithItsRelatedAccounts() throws Exception {
        TmxArchticsMemberInfo member = new TmxArchticsMemberInfo();
        member.id = "A-100";
        member.email = "ann@mail.example";
        member.firstName = "Ann";
        TmxArchticsMemberInfo.MemberRelatedAccount related = new TmxArchticsMemberInfo.MemberRelatedAccount();
        related.memberId = "A-200";
        related.name = "Ben";
        // The related account is stored with the member and must come back nested in the read
        // result.
        member.relatedAccounts = Collections.singletonList(related);
        await(store.writeArchticsMemberInfo(member));

        List<TmxArchticsMemberInfo> rows = read(store::readArchticsMemberInfo);
        assertEquals(1, rows.size());
        assertEquals("ann@mail.example", rows.get(0).email);
        assertEquals("Ann", rows.get(0).firstName);
        assertEquals("A-200", rows.get(0).relatedAccounts.get(0).memberId);
        assertEquals("Ben", rows.get(0).relatedAccounts.get(0).name);
    }

    @Test
    public void aHostMemberWrittenAgainIsReplacedAndDeleteAllEmptiesTheStore() throws Exception {
        TmxHostMemberInfo member = new TmxHostMemberInfo();
        member.id = "H-1";
        member.email = "ann@mail.example";
        await(store.writeHostMemberInfo(member));
        member.email = "ann.new@mail.example";
        // Writing the same id "H-1" again replaces the row, so only one row, with the new email,
        // remains.
        await(store.writeHostMemberInfo(member));

        List<TmxHostMemberInfo> rows = read(store::readHostMemberInfo);
        assertEquals(1, rows.size());
        assertEquals("ann.new@mail.example", rows.get(0).email);

        // After deleteAllHostMemberInfo, the next read returns no rows.
        await(store.deleteAllHostMemberInfo());
        assertTrue(read(store::readHostMemberInfo).isEmpty());
    }
}
