/*
 * Checks that RsaKeyRepositoryImpl fetches the RSA key from its remote source on the first get and
 * keeps it in the Room database. A second get is then served locally, without another remote call.
 */
package com.torrotra.modules.repository;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.torrotra.modules.database.SymphonyDatabase;
import com.torrotra.modules.domain.RsaKey;
import com.torrotra.modules.repository.local.RsaKeyLocalDataSourceImpl;
import com.torrotra.modules.repository.remote.RsaKeyRemoteDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsaKeyRepositoryTest {

    /** The key manager's side: counts its calls. */
    private static class CountingRemote implements RsaKeyRemoteDataSource {
        /**
         * Each get increments this count, so the test can tell how often the remote side was
         * asked.
         */
        int calls;

        @Override
        public Object get(Set<? extends Long> ids, Continuation<? super List<? extends com.torrotra.modules.network.domain.RsaKey>> continuation) {
            calls++;
            return Collections.singletonList(new com.torrotra.modules.network.domain.RsaKey("private", "public"));
        }
    }

    @Test
    public void keyIsFetchedOnceThenServedFromTheDatabase() throws Exception {
        SymphonyDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SymphonyDatabase.class)
                .allowMainThreadQueries().build();
        CountingRemote remote = new CountingRemote();
        // The repository gets a fixed clock, a local source over the in-memory database's RSA key
        // table, and the counting remote source.
        RsaKeyRepositoryImpl repository = new RsaKeyRepositoryImpl(
                Clock.fixed(Instant.parse("2020-01-01T10:00:00Z"), ZoneOffset.UTC),
                new RsaKeyLocalDataSourceImpl(database.rsaKeyDao()), remote);

        // The two blocking calls run one after the other, so the second sees whatever the first
        // stored.
        RsaKey first = (RsaKey) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.get(c));
        RsaKey second = (RsaKey) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.get(c));

        assertEquals("private", first.getPrivateKey());
        // An equal second key shows that the stored row reads back as the same value.
        assertEquals(first, second);
        // A single remote call confirms that the second get came from the database.
        assertEquals(1, remote.calls);
        database.close();
    }
}
