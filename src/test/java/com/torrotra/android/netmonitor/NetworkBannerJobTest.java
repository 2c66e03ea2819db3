/*
 * Robolectric test that signs in, makes the connectivity manager report an active network with no
 * capabilities, and broadcasts a connectivity change so the app's status banner reacts. It waits
 * for the no-internet banner, restores the connection, and checks that the banner hides and stays
 * hidden after a pause and resume. Each test gets a fresh driver in the before-hook and stops it
 * in the after-hook.
 */
package com.torrotra.android.netmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

/** The status banner tells the person when the device loses its Internet connection. */
@RunWith(AppTestRunner.class)
public class NetworkBannerJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // The driver handle is kept so stopServer can shut the same instance down after each test.
        driver = AppDriver.start();
        // Each test starts online, so losing the connection is a change the app has to react to.
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** The device reports a connectivity change. */
    private static void connectivityChanged() {
        // The shadowed capabilities must be set before this broadcast, because they are what the
        // app reads when it handles the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theNoInternetBannerShowsOfflineAndGoesOnline() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An empty capabilities instance has no internet capability, so the active network now
        // looks offline.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        connectivityChanged();
        // The banner updates asynchronously, so the flag is polled rather than read once.
        await(() -> main.mStatusBannerManager.bannerShown);
        assertTrue(main.mStatusBannerManager.bannerShown);
        assertEquals(main.getString(R.string.no_internet_connection), main.mStatusBanner.statusText.getText().toString());
        // The capabilities are restored before the broadcast so the app sees an online network
        // when it reacts.
        AppDriver.online();
        connectivityChanged();
        // Idling for five simulated seconds runs main-looper work posted with a delay of up to
        // that long, so a delayed hide has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(main.mStatusBannerManager.bannerShown);
        // back on the screen while online, no banner comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.mStatusBannerManager.bannerShown);
    }
}
