/*
 * Checks LocalDataManager through the instance that DataServer holds after StartupActivity is set
 * up, so the database is the one the started app opened. Each test writes Message or key rows with
 * the public insert and update methods and reads them back. The checks cover paging of earlier
 * messages, a repeated insert that keeps the body and the furthest state, which sending messages
 * are failed as stuck, and when stored keys are cleared. The message and key helpers fill just the
 * fields these checks need.
 */
package com.torrotra.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The legacy database as the started app opens it (the container's SQLite through GoodDatabase):
 * what the conversation screen reads back of stored messages, how a stored message's state only
 * moves forward, which unsent messages are given up, and when the stored keys are dropped.
 */
@RunWith(AppTestRunner.class)
public class LocalDataManagerTest {

    /**
     * Taken from DataServer after setup, so each test works on that same app database.
     */
    private LocalDataManager db;

    @Before
    public void setUp() {
        // Setting up the startup activity runs the app's start path, which leaves DataServer
        // holding its localDataManager.
        Robolectric.buildActivity(StartupActivity.class).setup();
        db = DataServer.instance().localDataManager;
    }

    /**
     * Every message is of event type Message and from user 10001; the id, thread, ingestion time,
     * state and body vary per case.
     */
    private static Message message(String id, String threadId, long ingestionDate, Message.State state, String body) {
        Message message = new Message();
        message.messageId = id;
        message.threadId = threadId;
        message.ingestionDate = ingestionDate;
        message.state = state;
        message.body = body;
        message.eventType = Message.EventType.Message;
        message.userId = "10001";
        return message;
    }

    private static List<String> ids(List<Message> messages) {
        List<String> ids = new ArrayList<>();
        for (Message message : messages) {
            ids.add(message.messageId);
        }
        return ids;
    }

    @Test
    public void earlierMessagesOfAThreadAreReadNewestFirstAndOnlyOnceTheServerHasThem() throws Exception {
        db.insertMessages(Arrays.asList(
                message("m1", "t1", 100, Message.State.ReadByAll, "first"),
                message("m2", "t1", 200, Message.State.Sending, "unsent"),
                message("m3", "t1", 300, Message.State.DeliveredToAll, "third"),
                message("m4", "t2", 250, Message.State.ReadByAll, "other thread"),
                message("m5", "t1", 400, Message.State.Approved, "later")));

        // Before 400 in t1 the result is m3 (300) then m1 (100): m2 is left out while Sending, m4
        // is in another thread, and m5 is not before 400. With limit 1 before 1000, only the
        // newest, m5 at 400, comes back.
        assertEquals(Arrays.asList("m3", "m1"), ids(RemoteDataManagerTest.await(db.getMessagesBeforeAsync("t1", 400, 10))));
        assertEquals(Arrays.asList("m5"), ids(RemoteDataManagerTest.await(db.getMessagesBeforeAsync("t1", 1000, 1))));
        assertEquals("third", db.getMessage("m3").body);
    }

    @Test
    public void aStoredMessageKeepsItsBodyAndNeverGoesBackToAnEarlierState() {
        db.insertMessage(message("m1", "t1", 100, Message.State.ReadByAll, "hello"));
        // A later copy from an older source: no body, an earlier state.
        db.insertMessage(message("m1", "t1", 100, Message.State.Sending, null));

        // Insert merges by message id: a null body leaves the stored one in place, and a state
        // earlier than the stored one is ignored.
        Message stored = db.getMessage("m1");
        assertEquals("hello", stored.body);
        assertEquals(Message.State.ReadByAll, stored.state);

        db.insertMessage(message("m2", "t1", 200, Message.State.Sending, "on its way"));
        // A later state does replace an earlier one, so Sending moves on to DeliveredToAll.
        db.insertMessage(message("m2", "t1", 200, Message.State.DeliveredToAll, null));
        assertEquals(Message.State.DeliveredToAll, db.getMessage("m2").state);
        // An unknown id reads as null.
        assertNull(db.getMessage("unknown"));
    }

    @Test
    public void messagesSendingForLongerThanTheirLifetimeFail() {
        long now = System.currentTimeMillis();
        db.insertMessages(Arrays.asList(
                message("old", "t1", 100, Message.State.Sending, "a"),
                message("recent", "t1", 200, Message.State.Sending, "b"),
                message("sent", "t1", 300, Message.State.ReadByAll, "c")));
        // Back-dates each row's state time: old and sent to six minutes ago, recent to one minute
        // ago.
        db.updateMessageStateByMessageId("old", Message.State.Sending, now - TimeUnit.MINUTES.toMillis(6));
        db.updateMessageStateByMessageId("recent", Message.State.Sending, now - TimeUnit.MINUTES.toMillis(1));
        db.updateMessageStateByMessageId("sent", Message.State.ReadByAll, now - TimeUnit.MINUTES.toMillis(6));

        // Only old qualifies, since it is Sending and older than the lifetime, which lies between
        // 1 and 6 minutes; sent is just as old but already ReadByAll. The call returns the failed
        // messages and marks them SendFailed, so a second call finds none.
        assertEquals(Arrays.asList("old"), ids(db.updateMessagesStuckInTransmissionState()));
        assertEquals(Message.State.SendFailed, db.getMessage("old").state);
        assertEquals(Message.State.Sending, db.getMessage("recent").state);
        assertTrue(db.updateMessagesStuckInTransmissionState().isEmpty());
    }

    /**
     * Signatures are empty and the public key is derived from the private one; only privateKey
     * matters to the checks.
     */
    private static Key key(String privateKey) {
        Key key = new Key();
        key.privateKey = privateKey;
        key.privateKeySignature = "";
        key.publicKey = "public-" + privateKey;
        key.publicKeySignature = "";
        return key;
    }

    @Test
    public void anotherPrivateKeyDropsTheStoredStreamAndAccountKeysButTheSameOneKeepsThem() {
        ContentKey contentKey = new ContentKey();
        contentKey.streamId = "s1";
        contentKey.rotationId = 5;
        contentKey.wrappedContentKey = "wrapped";
        db.insertPrivateKey(key("pk1"));
        db.updateAccountKeys(Collections.singletonList(new UnwrappedAccountKey("account", 3)));
        db.insertWrappedContentKeys(Collections.singletonList(contentKey));

        // The same user's key, fetched again at the next sign-in.
        db.insertPrivateKey(key("pk1"));
        // With the same private key, the account key of rotation 3 and the wrapped key of stream
        // s1 at rotation 5 are both still found.
        assertEquals(1, db.getAccountKeys(Collections.singletonList(3L)).size());
        assertEquals("wrapped", db.getKeyForStream("s1", 5));

        // A different private key clears both, and the new key becomes the one stored.
        db.insertPrivateKey(key("pk2"));
        assertTrue(db.getAccountKeys(Collections.singletonList(3L)).isEmpty());
        assertNull(db.getKeyForStream("s1", 5));
        assertEquals("pk2", db.getPrivateKey().getPrivateKey());
    }
}
