/*
 * Signs alice in against the AppDriver stub pod and flushes the analytics client. It then waits
 * until the harvester's import path has received a body from user 10001 that names the client
 * event and carries the expected version string.
 */
package com.torrotra.android.analytics;

import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;

import com.segment.analytics.Analytics;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Product analytics: the events the app records reach the pod's analytics harvester. */
@RunWith(AppTestRunner.class)
public class AnalyticsJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** What the harvester received from alice so far. */
    private String harvested() {
        List<Map<String, Object>> reports;
        // The state object is the lock, so the reports list is copied under it before being read
        // outside.
        synchronized (driver.server.state()) {
            reports = new ArrayList<>(driver.server.state().reports);
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> r : reports) {
            // Only reports on the harvester import path from user 10001 count, and their bodies
            // are joined in arrival order.
            if ("/cloud-log-harvester/v1/import".equals(r.get("path")) && "10001".equals(r.get("user"))) out.append(r.get("body"));
        }
        return out.toString();
    }

    @Test
    public void theSignInEventReachesThePodsHarvester() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        // the client sends its queue on its flush interval
        Analytics.with(RuntimeEnvironment.getApplication()).flush();
        await(() -> harvested().contains(SymphonyAnalytics.EVENT_CLIENT));
        // The harvested text is the failure message, so a failing run shows what arrived.
        assertTrue(harvested(), harvested().contains("event=" + SymphonyAnalytics.EVENT_CLIENT));
        assertTrue(harvested(), harvested().contains("2.58.0.1962"));
    }
}
