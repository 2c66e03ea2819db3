/*
 * Runs the app's Room DAOs against a new in-memory database for each test, calling their suspend
 * methods from Java through a blocking coroutine bridge. The tests check several behaviours: users
 * are compared by instant against a cutoff, a duplicate remote id is rejected, and a conversation
 * key's stored failure reads back and disappears with its conversation. They also check the paged
 * conversation list's order, which rows it leaves out, and which message it shows last.
 */
package com.torrotra.modules.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.room.paging.LimitOffsetDataSource;

import com.torrotra.modules.domain.Conversation;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.domain.ConversationKey;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.Message;
import com.torrotra.modules.domain.Tried;
import com.torrotra.modules.domain.User;
import com.torrotra.modules.domain.UserEmbedded;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * Robolectric supplies the Context that Room needs; a plain Application is enough here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoQueryTest {

    private SymphonyDatabase database;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // Main-thread queries must be allowed because run blocks the test thread and the paging
        // data source is read directly on it.
        database = Room.inMemoryDatabaseBuilder(context, SymphonyDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        // Closing discards the in-memory database, so no rows carry over into the next test.
        database.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        // runBlocking with an empty context runs the suspend call on the current thread and waits
        // for it. The lambda hands Kotlin's continuation to the DAO method, which returns either
        // the result or a suspension marker that runBlocking resolves. The casts are unchecked
        // because the generic types are erased.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<? super T>) continuation));
    }

    private static User user(String remoteId, String lastUpdate) {
        // Id 0 lets Room assign the row id; the remote id is also passed as the sixth argument,
        // and the other optional fields are null.
        return new User(0, remoteId, OffsetDateTime.parse(lastUpdate), null, null, remoteId, null,
                null, null, null, null, null, null, null, false);
    }

    @Test
    public void usersUpdatedAfterACutoffAreComparedAsInstants() throws Exception {
        // 12:00+02:00 is 10:00 UTC, so it is after 09:30Z and before 10:30Z although its text sorts higher.
        long id = run(c -> database.userDao().insert(user("u1", "2020-01-01T12:00:00+02:00"), c));
        // A positive id shows a new row was written.
        assertTrue(id > 0);
        // Room reports -1 when an insert adds no row, so the stored last update stays 12:00+02:00.
        assertEquals(-1L, (long) run(c -> database.userDao().insert(user("u1", "2020-01-02T00:00:00Z"), c)));

        HashSet<String> remoteIds = new HashSet<>(Arrays.asList("u1", "u2"));
        // u2 has no row, and u1 at 10:00Z is after the 09:30Z cutoff, so only u1 comes back.
        assertEquals(Collections.singletonList("u1"), run(c -> database.userDao().getUserIds(remoteIds, OffsetDateTime.parse("2020-01-01T09:30:00Z"), c)));
        // Had the second insert replaced the row, its 2020-01-02 value would match this cutoff, so
        // this also confirms the first row was kept.
        assertEquals(Collections.emptyList(), run(c -> database.userDao().getUserIds(remoteIds, OffsetDateTime.parse("2020-01-01T10:30:00Z"), c)));
    }

    @Test
    public void conversationKeyKeepsItsDecryptionErrorAndGoesWithItsConversation() throws Exception {
        OffsetDateTime now = OffsetDateTime.parse("2020-01-01T10:00:00Z");
        long conversationId = run(c -> database.conversationDao().insert(new Conversation("c1", now), c));
        Error error = new Error("Error decrypting conversation key", ErrorCode.DECRYPTION_ERROR_CONVERSATION_KEY);
        // The key row refers to the generated conversation id, and its unwrapped-key field holds a
        // failure instead of a key.
        run(c -> database.conversationKeyDao().insert(new ConversationKey(conversationId, 3, now, "wrapped", new Tried.Failure<>(error)), c));

        List<ConversationKey> keys = run(c -> database.conversationKeyDao().getConversationKeys(Collections.singleton(conversationId), c));
        assertEquals(1, keys.size());
        // The failure reads back equal, so both the message and the error code survive storage.
        assertEquals(new Tried.Failure<>(error), keys.get(0).getUnwrappedKey());

        // Only the conversation is deleted; the next assertion expects its key row to be gone as
        // well.
        run(c -> database.conversationDao().deleteConversationByRemoteId("c1", c));
        assertEquals(Collections.emptyList(), run(c -> database.conversationKeyDao().getConversationKeys(Collections.singleton(conversationId), c)));
    }

    private static Conversation room(String remoteId, String created, boolean hidden) {
        OffsetDateTime time = OffsetDateTime.parse(created);
        // The creation time fills both datetime fields; only the remote id, time and hidden flag
        // vary between calls.
        return new Conversation(0, remoteId, time, time, remoteId, null, new Tried.Success<>(Conversation.Type.ROOM),
                hidden, false, true, false, false, false, false, false, false, false, false, false, 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void conversationListOrdersByLastActivityAndLeavesHiddenOnesOut() throws Exception {
        long userId = run(c -> database.userDao().insert(user("u1", "2020-01-01T00:00:00Z"), c));
        long activeId = run(c -> database.conversationDao().insert(room("older-but-active", "2020-01-01T08:00:00Z", false), c));
        run(c -> database.conversationDao().insert(room("newer-but-quiet", "2020-01-01T09:00:00Z", false), c));
        run(c -> database.conversationDao().insert(room("hidden", "2020-01-01T12:00:00Z", true), c));
        // This conversation is the newest of all, yet the expected page below does not include it.
        run(c -> database.conversationDao().insert(new Conversation("not-inflated", OffsetDateTime.parse("2020-01-01T13:00:00Z")), c));
        OffsetDateTime at11 = OffsetDateTime.parse("2020-01-01T11:00:00Z");
        // A message at 11:00 makes older-but-active's last activity later than newer-but-quiet's
        // 09:00, so it is expected first despite being created earlier.
        run(c -> database.messageDao().insert(new Message(0, "m1", at11, activeId, at11, new UserEmbedded(userId, "u1", "u1"),
                new Tried.Success<>(Message.Type.SOCIAL), null, null, false), c));

        // The DAO returns a data source factory; create() yields Room's LimitOffsetDataSource, and
        // loadRange(0, 10) reads up to ten rows synchronously without a paging pipeline.
        List<ConversationAndAllDetail> page = ((LimitOffsetDataSource<ConversationAndAllDetail>)
                database.conversationDao().getConversationAndAllDetailByDate().create()).loadRange(0, 10);

        // The hidden room at 12:00 is absent, and the order follows last activity rather than
        // creation time.
        assertEquals(Arrays.asList("older-but-active", "newer-but-quiet"),
                page.stream().map(it -> it.getConversation().getRemoteId()).collect(Collectors.toList()));
        assertEquals("m1", page.get(0).getLastMessage().getMessage().getRemoteId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void conversationListShowsTheLatestMessageOfEachConversation() throws Exception {
        long userId = run(c -> database.userDao().insert(user("u1", "2020-01-01T00:00:00Z"), c));
        long conversationId = run(c -> database.conversationDao().insert(room("r1", "2020-01-01T08:00:00Z", false), c));
        OffsetDateTime at10 = OffsetDateTime.parse("2020-01-01T10:00:00Z");
        OffsetDateTime at11 = OffsetDateTime.parse("2020-01-01T11:00:00Z");
        run(c -> database.messageDao().insert(new Message(0, "older", at10, conversationId, at10, new UserEmbedded(userId, "u1", "u1"),
                new Tried.Success<>(Message.Type.SOCIAL), null, null, false), c));
        // A second message in the same conversation, one hour later than the first.
        run(c -> database.messageDao().insert(new Message(0, "newer", at11, conversationId, at11, new UserEmbedded(userId, "u1", "u1"),
                new Tried.Success<>(Message.Type.SOCIAL), null, null, false), c));

        List<ConversationAndAllDetail> page = ((LimitOffsetDataSource<ConversationAndAllDetail>)
                database.conversationDao().getConversationAndAllDetailByDate().create()).loadRange(0, 10);

        // One row shows that joining the messages does not repeat the conversation once per
        // message.
        assertEquals(1, page.size());
        // The 11:00 message wins over the 10:00 one.
        assertEquals("newer", page.get(0).getLastMessage().getMessage().getRemoteId());
    }
}
