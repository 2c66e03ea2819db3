/*
 * Seeds a mention of alice, posted by bob through the pod's message ingestor. Alice then opens her
 * notifications tab, and the test checks the listed row and taps it. It expects an intent to the
 * conversation screen carrying the room and message ids.
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.conversations.ConversationsActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.notifications.NotificationsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.util.List;

/** The notifications tab lists the messages that mention the user, and opens them. */
@RunWith(AppTestRunner.class)
public class MentionsJobTest {

    private AppDriver driver;
    private String room;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // The room id comes from bob's (10002) streams; get() throws if he has no room named
        // Trading Desk, which stops the test at setup.
        room = driver.server.state().streamsOf("10002").stream().filter(s -> "Trading Desk".equals(s.name())).findFirst().get().id;
        // Bob, from another client (a plain-text one), mentions Alice in the room they share.
        String message = "{\"threadId\":\"" + room + "\",\"text\":\"@Alice Archer please check the book\",\"msgFeatures\":0,"
                + "\"entities\":{\"userMentions\":[{\"id\":\"10001\",\"screenName\":\"alice\",\"prettyName\":\"Alice Archer\","
                + "\"indexStart\":0,\"indexEnd\":13,\"type\":\"USER_FOLLOW\"}]}}";
        // The JSON is URL-encoded into the messagepayload form field; the mention spans indexStart
        // 0 to indexEnd 13, the 13 characters of "@Alice Archer".
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(message, "UTF-8"));
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void bobsMentionIsListedAndOpensTheRoom() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The last tab is taken as the notifications tab.
        int last = main.mTabLayout.getTabCount() - 1;
        main.mTabLayout.getTabAt(last).select();
        NotificationsFragment tab = (NotificationsFragment) main.mTabViewPageAdapter.getFragment(last);
        await(() -> tab.recyclerView != null && tab.adapter.getItemCount() > 0);
        RecyclerView list = AppDriver.laidOut(tab.recyclerView);
        List<String> row = AppDriver.texts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("Bob Baker"));
        // The row's texts are joined, so the message text may sit in any of the row's views.
        assertTrue(row.toString(), row.toString().contains("please check the book"));
        list.getChildAt(0).performClick();
        // started(main) is awaited because the click's navigation may not happen immediately.
        await(() -> AppDriver.started(main) != null);
        Intent open = AppDriver.started(main);
        assertEquals(room, open.getStringExtra("stream_id"));
        // The first stored message in the room is the seeded mention, so its id must travel as
        // message_id.
        assertEquals(driver.server.state().messagesOf(room).get(0).id(), open.getStringExtra("message_id"));
        assertEquals(ConversationsActivity.class, follow(main).getClass());
    }
}
