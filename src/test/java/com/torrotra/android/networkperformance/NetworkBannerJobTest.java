package com.torrotra.android.networkperformance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The status banner tells the person when the device loses its Internet connection. */
@RunWith(AppTestRunner.class)
public class NetworkBannerJobTest {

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

    /** The device tells its apps that the network changed. */
    private static void networkChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The device draws a view's running slide to its end (Robolectric draws no frames). */
    private static void slidOut(View view) {
        Animation slide = view.getAnimation();
        if (slide != null) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            slide.getTransformation(now, new Transformation());
            slide.getTransformation(now + slide.computeDurationHint() + 1, new Transformation());
        }
    }

    private static boolean shows(MainActivity main, String text) {
        View window = main.getWindow().getDecorView();
        return AppDriver.texts(window).contains(text);
    }

    @Test
    public void theNoInternetBannerShowsOfflineAndGoesOnline() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        assertFalse(shows(main, "No internet connection"));
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), null);
        networkChanged();
        AppDriver.await(() -> shows(main, "No internet connection"));
        assertTrue(shows(main, "No internet connection"));
        AppDriver.online();
        networkChanged();
        // The banner's states run on the main thread's clock, a second or two each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slidOut(main.mStatusBanner.container);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(main, "No internet connection"));
    }
}
