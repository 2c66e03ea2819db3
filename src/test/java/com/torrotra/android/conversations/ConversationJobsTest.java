/*
 * Signs Alice or Bob into the app against a local pod, opens conversations from the home list, and
 * checks both the screens and what the pod stored. It covers encrypted storage, fetching a key
 * before sending, refusal of blank and profane messages, decryption across users and paging of
 * older history. Its static helpers titles, open, messages, send and signOut are reused by the
 * other conversation tests. open waits for a title before tapping, and signOut clears queued
 * activity starts so the next open follows the right screen.
 */
package com.torrotra.android.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.Router;


import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import stubs.server.PodState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The home screen's conversations, opening one, and sending in it, against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class ConversationJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** The titles of the rows the home screen's conversation list shows. */
    public static List<String> titles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.conversation_list);
        List<String> out = new ArrayList<>();
        // Returns an empty list while the home screen has no conversation list yet, so await can
        // keep polling instead of failing on null.
        if (list == null) {
            return out;
        }
        // Lays the list out first so that getChildCount reflects the rows bound from the adapter's
        // data.
        AppDriver.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.conversation_item_title);
            out.add(title.getText().toString());
        }
        return out;
    }

    /** Opens the conversation the home screen lists under this title, as a tap on its row does. */
    public static Activity open(MainActivity main, String title) throws Exception {
        // Tapped as soon as it shows, before the list's refresh has synced the conversations' keys.
        await(() -> titles(main).contains(title));
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.conversation_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches by exact title; the first equal row is tapped, and the activity it starts
            // must be a ConversationsActivity.
            if (title.equals(((TextView) row.findViewById(R.id.conversation_item_title)).getText().toString())) {
                row.performClick();
                Activity conversation = follow(main);
                assertEquals(ConversationsActivity.class, conversation.getClass());
                return conversation;
            }
        }
        // Reached when the title showed during await but no laid-out row carries it now; the
        // message lists the titles seen.
        throw new AssertionError("no row " + title + " in " + titles(main));
    }

    /** The texts the open conversation's message list shows. */
    static List<String> messages(Activity conversation) {
        return AppDriver.texts(AppDriver.laidOut(conversation.findViewById(R.id.conversations_messages)));
    }

    /** Types a message and taps send. */
    static void send(Activity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText(text);
        conversation.findViewById(R.id.toolbar_send).performClick();
    }

    /** Signs out as the settings' sign-out does; the login screen it opens is left as it is. */
    public static void signOut(MainActivity main) {
        Router.logout2Login(main, false, null);
        // Drops the queued start of the login screen so a later follow or open sees the activity
        // started after the next sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    PodState.Stream room(String name) {
        // Looks only among Alice's streams and returns the first with that name; tests that send
        // as Bob rely on his sharing that room.
        for (PodState.Stream st : driver.server.state().streamsOf(driver.server.state().userByName("alice").id)) {
            if (name.equals(st.name())) {
                return st;
            }
        }
        throw new AssertionError("no room " + name);
    }

    @Test
    public void aTypedMessageIsStoredEncryptedOnThePodAndShowsDecrypted() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "Buy 100 at the open");
        await(() -> messages(conversation).contains("Buy 100 at the open"));
        assertTrue(messages(conversation).toString(), messages(conversation).contains("Buy 100 at the open"));
        List<PodState.StoredMessage> stored = driver.server.state().messagesOf(room("Trading Desk").id);
        // Exactly one stored message shows the send went out once.
        assertEquals(1, stored.size());
        String onPod = String.valueOf(stored.get(0).data.get("text"));
        // The pod's text must lack the plaintext and be longer than 20 characters, the test's mark
        // of a ciphertext rather than an empty or copied value.
        assertFalse(onPod, onPod.contains("Buy 100"));
        assertTrue(onPod, onPod.length() > 20);
        // A successful send empties the composer.
        assertEquals("", ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).getText().toString());
        // Opened again after signing in anew (an empty local store), it comes from the pod.
        signOut(main);
        Activity again = open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        await(() -> messages(again).contains("Buy 100 at the open"));
        assertTrue(messages(again).toString(), messages(again).contains("Buy 100 at the open"));
    }

    /** Sent while the room's key is not stored, the message fetches the key first and goes out encrypted with it. */
    @Test
    public void aMessageSentBeforeTheRoomsKeyIsStoredGoesOutEncrypted() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        String room = room("Trading Desk").id;
        // The list's refresh stores the room's key; dropping it gives back the state before that refresh.
        await(() -> DataServer.instance().getRotationIdForStream(room) != 0);
        // Deletes every row of the streamKeys table, dropping all stored room keys and not just
        // this room's.
        DataServer.instance().localDataManager.database.delete("streamKeys", null, null);
        send(conversation, "Sell 50 at the close");
        await(() -> !driver.server.state().messagesOf(room).isEmpty());
        String onPod = String.valueOf(driver.server.state().messagesOf(room).get(0).data.get("text"));
        assertTrue(onPod, onPod.length() > 20);
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "   ");
        // Here await only lets a second of wall-clock time pass, giving any send the chance to
        // reach the pod before the check.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        assertTrue(driver.server.state().messagesOf(room("Trading Desk").id).isEmpty());
        assertFalse(messages(conversation).contains("   "));
    }

    @Test
    public void theHomeScreenListsTheSeededConversations() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // Waits for at least three rows, since the list can fill in over more than one pass.
        await(() -> titles(main).size() >= 3);
        List<String> titles = titles(main);
        assertTrue(titles.toString(), titles.contains("Trading Desk"));
        assertTrue(titles.toString(), titles.contains("Announcements"));
        assertTrue(titles.toString(), titles.contains("Bob Baker"));
    }

    @Test
    public void aMessageBobPostedShowsDecryptedWhenAliceOpensTheConversation() throws Exception {
        MainActivity bob = AppDriver.signIn("bob", "Bob-Pass-2");
        send(open(bob, "Trading Desk"), "Morning, Alice");
        // Bob's message must be on the pod before he signs out, or Alice's open could race his
        // send.
        await(() -> driver.server.state().messagesOf(room("Trading Desk").id).size() == 1);
        signOut(bob);
        MainActivity alice = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = open(alice, "Trading Desk");
        await(() -> messages(conversation).contains("Morning, Alice"));
        assertTrue(messages(conversation).toString(), messages(conversation).contains("Morning, Alice"));
    }

    @Test
    public void scrollingUpTheHistoryLoadsOlderMessagesFromThePod() throws Exception {
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        // Thirty messages are posted straight to the pod as Bob, more than the first page the
        // conversation loads holds.
        for (int i = 1; i <= 30; i++) {
            String payload = "{\"threadId\":\"" + room("Trading Desk").id + "\",\"text\":\"Tick " + i + "\",\"version\":\"SOCIALMESSAGE\"}";
            bob.call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        }
        // Index 0 of the pod's stored list is taken as the oldest message, the one only a history
        // load can bring in.
        String first = driver.server.state().messagesOf(room("Trading Desk").id).get(0).id();
        Activity conversation = open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        await(() -> messages(conversation).contains("Tick 30"));
        // the first page holds the latest messages only
        assertFalse(MessageJobs.shows(conversation, first));
        RecyclerView list = conversation.findViewById(R.id.conversations_messages);
        // Gives the list a fixed 1080 by 1000 pixel viewport, since an unmeasured list has no size
        // and scrolling it would do nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        // from the latest message at the bottom, up to the top
        list.scrollBy(0, 100000);
        // Scrolling to the bottom and then fully back reaches the top edge, which this test
        // expects to make the list load older messages.
        list.scrollBy(0, -100000);
        await(() -> MessageJobs.shows(conversation, first));
        assertTrue(MessageJobs.shows(conversation, first));
    }

    @Test
    public void aMessageWithAProfanityIsHeldBack() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "That is a badword");
        // Runs a full second of looper time so a send, had one been made, would already be on the
        // pod.
        AppDriver.idleFor(1000);
        assertTrue(driver.server.state().messagesOf(room("Trading Desk").id).isEmpty());
        // The profanity notice shows, and the text stays in the composer instead of being cleared
        // as it is for a sent message.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.profanity_view).getVisibility());
        assertEquals("That is a badword", ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).getText().toString());
    }
}
