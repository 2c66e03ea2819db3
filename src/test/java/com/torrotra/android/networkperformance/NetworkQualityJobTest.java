package com.torrotra.android.networkperformance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.NetworkPerformanceBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The network monitor times the app's requests, and a slow one shows the slow-network banner; on a
 * pod that asks for them, the timings are uploaded.
 */
@RunWith(AppTestRunner.class)
public class NetworkQualityJobTest {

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

    /** The requests the app reported to its network monitor so far, start and end each. */
    private static List<Intent> monitored() {
        List<Intent> out = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(NetworkMonitorService.class.getName()) && intent.getExtras() != null) {
                out.add(intent);
            }
        }
        return out;
    }

    /** The batches of request timings the pod received. */
    private List<Object> uploads() {
        List<Object> out = new ArrayList<>();
        synchronized (driver.server.state()) {
            for (Map<String, Object> r : driver.server.state().reports) {
                if ("/cloud-log-harvester/api/v1/logs".equals(r.get("path")) && ((Map<?, ?>) r.get("body")).containsKey("events")) {
                    out.add(((Map<?, ?>) r.get("body")).get("events"));
                }
            }
        }
        return out;
    }

    @Test
    public void aRequestThatTakesOverTenSecondsShowsTheSlowNetworkBanner() throws Exception {
        driver.server.state().configure("logPerformance", true);
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        List<Intent> requests = monitored();
        Intent start = requests.get(0);
        String id = start.getExtras().getString(NetworkMonitorService.DATA_REQUEST_ID);
        Intent end = requests.stream().filter(i -> !i.getExtras().getBoolean(NetworkMonitorService.START_REQUEST)
                && id.equals(i.getExtras().getString(NetworkMonitorService.DATA_REQUEST_ID))).findFirst().get();
        // The device runs the monitor, and the request's answer takes over ten seconds to come
        // (the monitor times by the wall clock).
        NetworkMonitorService monitor = Robolectric.buildService(NetworkMonitorService.class).create().get();
        monitor.onStartCommand(start, 0, 1);
        await(() -> monitor.dataRequestRecords.containsKey(id));
        Thread.sleep(10_100);
        monitor.onStartCommand(end, 0, 2);
        await(() -> !monitor.dataRequestRecords.containsKey(id));
        NetworkPerformanceBanner banner = main.findViewById(R.id.network_banner_under_tabs);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.str_generic_error_network_slowness), ((TextView) banner.findViewById(R.id.message_tv)).getText().toString());
        assertEquals(1, monitor.analyticEvents.size());
        assertTrue(monitor.analyticEvents.get(0).duration > 10_000);

        // The request is timed ten more times: past ten timings the monitor uploads them to the
        // pod, whose podInfo asked for them (logPerformance).
        assertTrue(uploads().isEmpty());
        for (int n = 0; n < 10; n++) {
            monitor.onStartCommand(start, 0, 3 + 2 * n);
            await(() -> monitor.dataRequestRecords.containsKey(id));
            Thread.sleep(5);
            monitor.onStartCommand(end, 0, 4 + 2 * n);
            await(() -> !monitor.dataRequestRecords.containsKey(id));
        }
        await(() -> !uploads().isEmpty());
        assertEquals(1, uploads().size());
        assertEquals(11, ((List<?>) uploads().get(0)).size());
    }
}
