/*
 * Seeds an incoming request from bob to alice on a public pod. The test then opens alice's
 * notifications tab and presses accept or ignore on bob's row. Each test reads the pod's record
 * keyed bob (10002) then alice (10001), requester first.
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.notifications.NotificationsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * The notifications tab lists the connection requests other users sent (public pod), and accepts
 * or ignores them on the pod.
 */
@RunWith(AppTestRunner.class)
public class ConnectionRequestsListJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        driver.server.state().configure("publicPod", true);
        // Bob, on another device, asks Alice to connect.
        driver.as("bob", "Bob-Pass-2").call("userConnections/10001", "");
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Alice's notifications tab, once it lists Bob's request. */
    private RecyclerView bobsRequest() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The last tab is taken as the notifications tab, and the fragment is fetched from the
        // adapter at the same index.
        main.mTabLayout.getTabAt(main.mTabLayout.getTabCount() - 1).select();
        NotificationsFragment tab = (NotificationsFragment) main.mTabViewPageAdapter.getFragment(main.mTabLayout.getTabCount() - 1);
        // Waits both for the fragment's list view to exist and for its adapter to hold an item,
        // because the tab fills asynchronously.
        await(() -> tab.recyclerView != null && tab.adapter.getItemCount() > 0);
        RecyclerView list = AppDriver.laidOut(tab.recyclerView);
        List<String> row = AppDriver.texts(list.getChildAt(0));
        // The row's texts serve as the failure message, so a mismatch shows what the row did hold.
        assertTrue(row.toString(), row.contains("Bob Baker"));
        return list;
    }

    @Test
    public void acceptingBobsRequestConnectsThemOnThePod() throws Exception {
        RecyclerView list = bobsRequest();
        list.getChildAt(0).findViewById(R.id.connection_accept).performClick();
        // Accepting is expected to move the pod's record for bob's request to ACCEPTED; ignoring,
        // below, moves it to REJECTED.
        await(() -> "ACCEPTED".equals(driver.server.state().connection("10002", "10001")));
        assertEquals("ACCEPTED", driver.server.state().connection("10002", "10001"));
    }

    @Test
    public void ignoringBobsRequestRejectsIt() throws Exception {
        RecyclerView list = bobsRequest();
        list.getChildAt(0).findViewById(R.id.connection_ignore).performClick();
        await(() -> "REJECTED".equals(driver.server.state().connection("10002", "10001")));
        assertEquals("REJECTED", driver.server.state().connection("10002", "10001"));
    }
}
