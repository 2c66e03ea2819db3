package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.tasks.ReadReceiptsTask;
import com.torrotra.android.testing.AppDriver;

import org.junit.After;
import org.junit.Before;

import java.net.URLEncoder;
import java.util.List;

import stubs.server.PodState;

/** The steps the message jobs' tests share: the app signed in online, the message list, its menu. */
abstract class MessageJobs {

    AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
        // A process of its own: the receipts batch of an earlier test (its timer gone with that
        // test's main looper) is not waiting any more.
        ReadReceiptsTask.isScheduled = false;
        ReadReceiptsTask.pendingReceipts.clear();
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
        AppDriver.online();
        MainActivity main = AppDriver.signIn(user, password);
        AppDriver.startRealTime();
        // its first long poll is out, from which on the pod's events reach it
        AppDriver.idleFor(1000);
        return main;
    }

    static ConversationsFragment fragment(Activity conversation) {
        return (ConversationsFragment) ((AppCompatActivity) conversation).getSupportFragmentManager()
                .findFragmentByTag("ConversationsFragment");
    }

    /** The row of the message list that shows this text. */
    static View row(Activity conversation, String text) {
        RecyclerView list = AppDriver.laidOut(conversation.findViewById(R.id.conversations_messages));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + text + " in " + messages(conversation));
    }

    /** True when the conversation's list holds the message of this pod id. */
    static boolean shows(Activity conversation, String messageId) {
        ConversationAdapter adapter = fragment(conversation).messageAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getMessage(i) != null && messageId.equals(adapter.getMessage(i).messageId)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view under {@code root} that shows this text. */
    static boolean click(View root, String text) {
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
    static void pick(Activity conversation, String text, int action) {
        row(conversation, text).performLongClick();
        ConversationsFragment fragment = fragment(conversation);
        assertTrue(fragment.actionMode != null);
        fragment.actionMode.getMenu().performIdentifierAction(action, 0);
    }

    PodState.Stream room(String name) {
        for (PodState.Stream st : driver.server.state().streamsOf("10002")) {
            if (name.equals(st.name())) {
                return st;
            }
        }
        throw new AssertionError(name);
    }

    List<PodState.StoredMessage> stored(String room) {
        return driver.server.state().messagesOf(room(room).id);
    }

    /** Bob, on another device, posts a plain message to a room. */
    void bobSends(String room, String text) throws Exception {
        String id = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10002")) {
            if (room.equals(st.name())) id = st.id;
        }
        String payload = "{\"threadId\":\"" + id + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
    }
}
