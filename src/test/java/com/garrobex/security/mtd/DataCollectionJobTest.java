package com.garrobex.security.mtd;

import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.solmetro.gd.ndkproxy.util.DarkModeConfig;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import app.monitor.sensor.SensorManager;

/** Device threat data collection, which the container runtime starts once it has authorized the app. */
@RunWith(AppTestRunner.class)
public class DataCollectionJobTest {

    @Test
    public void theAuthorizedAppsSensorsHandWhatTheyCollectToTheContainer() throws Exception {
        Robolectric.buildActivity(StartupActivity.class).setup();
        await(() -> DarkModeConfig.collected.containsKey("applications") && DarkModeConfig.collected.containsKey("batteryState"));
        // The app's background service is bound, and the installed applications it reported include this one.
        assertNotNull(SensorManager.getInstance().service);
        String self = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(Arrays.stream((Object[]) DarkModeConfig.collected.get("applications"))
                .anyMatch(app -> self.equals(((Map<?, ?>) app).get("applicationPackage"))));
    }

    @Test
    public void stoppingTheSensorsLeavesTheServiceRunningWhileThePolicyStillCollects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartupActivity.class).setup();
        await(SensorManager::isBound);
        SensorManager.getInstance().stop(app);
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void aFullBatteryPutOnItsChargerIsReportedPlugged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        Robolectric.buildActivity(StartupActivity.class).setup();
        await(() -> DarkModeConfig.collected.containsKey("batteryState"));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        await(() -> "plugged".equals(DarkModeConfig.collected.get("batteryState")));
        assertEquals("plugged", DarkModeConfig.collected.get("batteryState"));
    }
}
