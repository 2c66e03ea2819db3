/*
 * Checks read receipts in both directions. A message from bob that alice sees gets her id 10001
 * added to the stored message's readBy. When bob marks alice's message read, the status screen
 * reached from that message's menu lists him under the read heading.
 */
package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.conversations.ConversationJobsTest.send;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.status.MessageStatusActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import stubs.server.PodState;

/** Read receipts and the read and delivery status of a message. */
@RunWith(AppTestRunner.class)
public class MessageStatusJobTest extends MessageJobs {

    @Test
    public void aMessageAliceSeesIsMarkedReadOnThePod() throws Exception {
        bobSends("Trading Desk", "Read me");
        // The test keeps this stored message and polls its readBy after alice has seen it.
        PodState.StoredMessage sent = stored("Trading Desk").get(0);
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Read me"));
        // the app gathers the receipts of two seconds into one call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The batched receipts call lands asynchronously, so the test waits for alice's id to
        // appear.
        await(() -> sent.readBy.contains("10001"));
        assertTrue(sent.readBy.toString(), sent.readBy.contains("10001"));
    }

    @Test
    public void theStatusOfAMessageListsWhoReadIt() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "Seen it?");
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains("Seen it?"));
        PodState.StoredMessage sent = stored("Trading Desk").get(0);
        // the pod's delivery status has given the shown message its pod id
        await(() -> shows(conversation, sent.id()));
        // Bob marks alice's message read by its server id, which is why the test first waits for
        // the shown message to carry that id.
        driver.as("bob", "Bob-Pass-2").call("messages/read", "streamId=" + room("Trading Desk").id + "&messageIds=" + URLEncoder.encode(sent.id(), "UTF-8"));
        pick(conversation, "Seen it?", R.id.menu_message_status);
        // Follows the activity that the status pick started.
        Activity status = AppDriver.follow(conversation);
        assertEquals(MessageStatusActivity.class, status.getClass());
        RecyclerView states = status.findViewById(R.id.message_state_list);
        // Polls until the status list is laid out with bob's row.
        await(() -> AppDriver.texts(AppDriver.laidOut(states)).contains("Bob Baker"));
        // Bob is listed under the readers.
        List<String> shown = AppDriver.texts(states);
        // The row just before "Bob Baker" is the heading of his group, and it must start with the
        // read status text.
        assertTrue(shown.toString(), shown.get(shown.indexOf("Bob Baker") - 1).startsWith(status.getString(R.string.str_message_status_read)));
    }
}
