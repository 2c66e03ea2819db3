/*
 * Drives the bookmarks tab end to end. Bob posts through the pod's message service, and Alice's
 * bookmark is made directly on the pod. Signed in as Alice, the app must list the post and, after
 * a long press and the first dialog choice, drop it from both the list and the pod's stored
 * bookmarks. Each test gets a fresh AppDriver from startServer, and stopServer clears the system
 * property and stops it.
 */
package com.torrotra.android.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

/** The bookmarks tab lists the user's bookmarks; a long press removes one. */
@RunWith(AppTestRunner.class)
public class BookmarkJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Points the pubnub.origin property at the driver's local real-time port; stopServer
        // clears it so the setting does not outlive the driver it points at.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    /**
     * Texts of the rows currently laid out in the list, so only rows the list has bound and placed
     * count.
     */
    static List<String> rows(RecyclerView list) {
        return AppDriver.texts(AppDriver.laidOut(list));
    }

    @Test
    public void aBookmarkedPostIsListedAndRemoved() throws Exception {
        // Bob posts; Alice bookmarked his post on another device.
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        String bobsStream = AppDriver.field(bob.call("maestro/Account", ""), "myCurrentThreadId");
        String sent = bob.call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(
                "{\"threadId\":\"" + bobsStream + "\",\"text\":\"Markets open higher\",\"msgFeatures\":0,"
                        + "\"version\":\"SOCIALMESSAGE\",\"chatType\":\"POST\"}", "UTF-8"));
        String messageId = AppDriver.field(sent, "messageId");
        driver.as("alice", "Alice-Pass-1").call("maestro/bookmarks", "messageId=" + URLEncoder.encode(messageId, "UTF-8"));
        // Confirms on the pod that the bookmark exists before the app signs in, so a missing row
        // later points at the app and not at the setup.
        assertEquals(List.of(messageId), driver.server.state().bookmarksOf(driver.server.state().userByName("alice").id));

        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The pod tells the app's real-time channel of bookmark changes.
        AppDriver.startRealTime();
        main.mTabLayout.getTabAt(1).select();
        await(() -> main.findViewById(R.id.bookmarks_list) != null
                && rows(main.findViewById(R.id.bookmarks_list)).contains("Markets open higher"));
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.bookmarks_list));
        assertTrue(rows(list).toString(), rows(list).contains("Markets open higher"));

        list.getChildAt(0).performLongClick();
        // Lets the main looper run so the long press's dialog is shown before it is read.
        AppDriver.idleFor(200);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 0 of the dialog's list is the choice this test expects to remove the bookmark.
        items.performItemClick(items.getChildAt(0), 0, 0);
        await(() -> !rows(main.findViewById(R.id.bookmarks_list)).contains("Markets open higher"));
        assertFalse(rows(main.findViewById(R.id.bookmarks_list)).contains("Markets open higher"));
        String alice = driver.server.state().userByName("alice").id;
        // The removal reaches the pod asynchronously, possibly after the row has gone, so the pod
        // is polled on its own.
        await(() -> driver.server.state().bookmarksOf(alice).isEmpty());
        assertEquals(List.of(), driver.server.state().bookmarksOf(alice));
    }
}
