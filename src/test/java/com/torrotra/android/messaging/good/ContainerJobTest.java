package com.torrotra.android.messaging.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solmetro.gd.GDAndroid;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The container's lock and wipe, as its management server sends them. */
@RunWith(AppTestRunner.class)
public class ContainerJobTest {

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

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    @Test
    public void aLockedContainerIsUnlockedWhenTheNextScreenOpensAndKeepsTheSession() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        GDAndroid.getInstance().lock();
        assertFalse(app().isAuthorized());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class, follow(main).getClass());
        await(() -> app().isAuthorized());
        assertTrue(app().isAuthorized());
        assertTrue(UserSettings.get().isUserLogin());
    }

    @Test
    public void aWipedContainerSignsOutAndDropsTheData() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        assertEquals("10001", DataServer.instance().getUserId());
        GDAndroid.getInstance().wipe();
        assertFalse(app().isAuthorized());
        assertFalse(UserSettings.get().isUserLogin());
        await(() -> DataServer.instance().getUserId() == null);
        assertNull(DataServer.instance().getUserId());
    }
}
