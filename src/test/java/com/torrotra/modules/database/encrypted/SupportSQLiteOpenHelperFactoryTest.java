/*
 * Opens the app's file-backed Room database through SupportSQLiteOpenHelperFactory with a fixed
 * passphrase. It writes a user with one database instance and reads it back with a new instance.
 * The second test first fills the database path with plain text and then expects the same
 * write-and-read cycle to succeed.
 */
package com.torrotra.modules.database.encrypted;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import com.torrotra.modules.database.SymphonyDatabase;
import com.torrotra.modules.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.Collections;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * The app's Room database opens through SupportSQLiteOpenHelperFactory (on the host: the SQLCipher
 * stand-in over the framework's SQLite), keeps its rows across opens, and replaces a file it can't
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SupportSQLiteOpenHelperFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both suspend methods are implemented from Java by returning their result at once without
     * suspending; clear does nothing.
     */
    private final DatabasePassphraseProvider passphrase = new DatabasePassphraseProvider() {
        @Override
        public Object getOrCreatePassphrase(Continuation<? super byte[]> continuation) {
            // Each call returns the same bytes, so every open uses the same passphrase and can
            // read what the previous open wrote.
            return "passphrase".getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Object clear(Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    };

    private SymphonyDatabase open() {
        // Uses the app's real database name, so the file that the second test overwrites is the
        // one opened here.
        return Room.databaseBuilder(context, SymphonyDatabase.class, SymphonyDatabase.DATABASE_NAME)
                .openHelperFactory(new SupportSQLiteOpenHelperFactory(passphrase))
                .allowMainThreadQueries()
                .build();
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<? super T>) continuation));
    }

    private static final OffsetDateTime UPDATED = OffsetDateTime.parse("2020-01-01T10:00:00Z");

    private void insertAndReadBack() throws Exception {
        SymphonyDatabase first = open();
        run(c -> first.userDao().insert(new User(0, "u1", UPDATED, null, null, "u1", null,
                null, null, null, null, null, null, null, false), c));
        // Closing before reopening makes the read go through a new open of the file rather than
        // the first instance's connection.
        first.close();

        SymphonyDatabase second = open();
        // The cutoff is 09:00Z, one hour before the stored 10:00Z, so u1 qualifies.
        assertEquals(Collections.singletonList("u1"), run(c -> second.userDao().getUserIds(
                Collections.singleton("u1"), UPDATED.minusHours(1), c)));
        second.close();
    }

    @Test
    public void rowsWrittenThroughTheFactoryAreThereOnTheNextOpen() throws Exception {
        insertAndReadBack();
    }

    @Test
    public void aFileThatIsNotADatabaseIsReplaced() throws Exception {
        // This is the path Room opens for this name; its parent directory may not exist yet, hence
        // mkdirs.
        File file = context.getDatabasePath(SymphonyDatabase.DATABASE_NAME);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not a database".getBytes(StandardCharsets.UTF_8));

        // Plain text cannot be read as a database, so this passes only if opening replaces the
        // file.
        insertAndReadBack();
    }
}
