package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.conversations.ConversationJobsTest.send;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.pubnub.PubNubService;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.PodState;

/** What a person does with the messages of an open conversation, against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    /**
     * Signs in with the device's services running, the real-time channel among them: a sent
     * message learns its pod id from the pod's delivery status.
     */
    MainActivity signIn(String user, String password) throws Exception {
        // who accepted the pod's terms before
        driver.server.state().userByName(user).legalNoticeAccepted = true;
        MainActivity main = AppDriver.signIn(user, password);
        AppDriver.runStartedServices();
        await(() -> DataServer.instance().getPreference("channel") != null);
        AppDriver.runStartedServices();
        await(() -> PubNubService.running);
        return main;
    }

    private static ConversationsFragment fragment(Activity conversation) {
        return (ConversationsFragment) ((AppCompatActivity) conversation).getSupportFragmentManager()
                .findFragmentByTag("ConversationsFragment");
    }

    /** The row of the message list that shows this text. */
    private static View row(Activity conversation, String text) {
        RecyclerView list = AppDriver.laidOut(conversation.findViewById(R.id.conversations_messages));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + text + " in " + messages(conversation));
    }

    /** Taps the view under {@code root} that shows this text. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Long-presses a message and picks an action of the menu that comes up. */
    private static void pick(Activity conversation, String text, int action) {
        row(conversation, text).performLongClick();
        ConversationsFragment fragment = fragment(conversation);
        assertTrue(fragment.actionMode != null);
        fragment.actionMode.getMenu().performIdentifierAction(action, 0);
    }

    private PodState.Stream room(String name) {
        for (PodState.Stream st : driver.server.state().streamsOf("10002")) {
            if (name.equals(st.name())) {
                return st;
            }
        }
        throw new AssertionError(name);
    }

    private List<PodState.StoredMessage> stored(String room) {
        return driver.server.state().messagesOf(room(room).id);
    }

    /** Bob, on another device, posts a plain message to a room. */
    private void bobSends(String room, String text) throws Exception {
        String id = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10002")) {
            if (room.equals(st.name())) id = st.id;
        }
        String payload = "{\"threadId\":\"" + id + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
    }

    @Test
    public void aBookmarkedMessageIsBookmarkedOnThePod() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "Keep this one");
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains("Keep this one"));
        pick(conversation, "Keep this one", R.id.menu_message_bookmark);
        await(() -> !driver.server.state().bookmarks.isEmpty());
        List<Map<String, Object>> bookmarks = new ArrayList<>(driver.server.state().bookmarks.values());
        assertEquals(1, bookmarks.size());
        assertEquals(stored("Trading Desk").get(0).id(), bookmarks.get(0).get("messageId"));
        assertEquals("10001", bookmarks.get(0).get("userId"));
    }

    @Test
    public void aMentionPickedFromTheSuggestionsGoesOutWithAHashtagAndEmoji() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        EditText composer = conversation.findViewById(R.id.toolbar_edit_text);
        composer.setText("Hi @Bo");
        composer.setSelection(composer.length());
        // the pause in typing after which the composer looks for people
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView suggestions = conversation.findViewById(R.id.mentions_list);
        await(() -> AppDriver.texts(AppDriver.laidOut(suggestions)).contains("Bob Baker"));
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (AppDriver.texts(suggestions.getChildAt(i)).contains("Bob Baker")) {
                suggestions.getChildAt(i).performClick();
            }
        }
        composer.append("see #fx \uD83D\uDE00");
        conversation.findViewById(R.id.toolbar_send).performClick();
        String shown = "Hi @Bob Baker see #fx \uD83D\uDE00";
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains(shown));
        assertTrue(messages(conversation).toString(), messages(conversation).contains(shown));
        Map<String, Object> entities = (Map<String, Object>) stored("Trading Desk").get(0).data.get("entities");
        assertEquals("10002", String.valueOf(((Map<String, Object>) ((List<Object>) entities.get("userMentions")).get(0)).get("id")));
        assertEquals(1, ((List<Object>) entities.get("hashtags")).size());
    }

    @Test
    public void aReplyGoesOutQuotingTheMessageItAnswers() throws Exception {
        bobSends("Trading Desk", "Price for 100?");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Price for 100?"));
        pick(conversation, "Price for 100?", R.id.menu_message_reply);
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.conversation_reply_preview).getVisibility());
        send(conversation, "Ninety-nine");
        await(() -> stored("Trading Desk").size() == 2 && messages(conversation).contains("Ninety-nine"));
        // The reply carries the quote (encrypted custom entities) and shows it under the answer.
        assertTrue(stored("Trading Desk").get(1).data.get("customEntities") != null);
        List<String> shown = messages(conversation);
        assertEquals(shown.toString(), 2, java.util.Collections.frequency(shown, "Price for 100?"));
        assertEquals(View.GONE, conversation.findViewById(R.id.conversation_reply_preview).getVisibility());
    }

    @Test
    public void aCopiedMessageIsOnTheClipboard() throws Exception {
        bobSends("Trading Desk", "Call me at noon");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Call me at noon"));
        pick(conversation, "Call me at noon", R.id.menu_message_copy);
        ClipData clip = BaseApp.getCoreComponentFactory().getClipboardManager().getPrimaryClip();
        assertEquals("Call me at noon", clip.getItemAt(0).coerceToText(conversation).toString());
    }

    /** Sends a message while Alice is out of the room, so that the pod refuses it, and taps its failed status. */
    private DialogFragment failedMessageOptions(Activity conversation, String text) throws Exception {
        List<String> members = room("Trading Desk").members;
        members.remove("10001");
        send(conversation, text);
        AppDriver.idleFor(1500);
        members.add("10001");
        // The failed message's status icon offers resend, delete and cancel.
        row(conversation, text).findViewById(R.id.send_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) fragment(conversation).getChildFragmentManager().findFragmentByTag("DIALOG_MESSAGE_RESEND");
    }

    @Test
    public void aMessageThePodRefusedIsSentAgainFromItsResendOption() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "First");
        await(() -> stored("Trading Desk").size() == 1);
        DialogFragment options = failedMessageOptions(conversation, "Second");
        assertTrue(click(options.getDialog().getWindow().getDecorView(), conversation.getString(R.string.str_message_resend)));
        await(() -> stored("Trading Desk").size() == 2);
        assertEquals(2, stored("Trading Desk").size());
    }

    @Test
    public void aMessageThePodRefusedIsGoneWithItsDeleteOption() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "First");
        await(() -> stored("Trading Desk").size() == 1);
        DialogFragment options = failedMessageOptions(conversation, "Second");
        assertTrue(click(options.getDialog().getWindow().getDecorView(), conversation.getString(R.string.str_message_delete)));
        await(() -> !messages(conversation).contains("Second"));
        assertFalse(messages(conversation).toString(), messages(conversation).contains("Second"));
        assertEquals(1, stored("Trading Desk").size());
    }
}
