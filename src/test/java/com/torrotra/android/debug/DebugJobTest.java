/*
 * Drives the signed-in app to its debug screen through the main screen's menu and checks both of
 * the debug screen's actions. Each test gets a fresh driver and server before it runs, with the
 * app online, and stops them afterwards.
 */
package com.torrotra.android.debug;

import static org.junit.Assert.assertEquals;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.ViewGroup;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.InternalWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The debug menu and the log viewer. */
@RunWith(AppTestRunner.class)
public class DebugJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // A new driver is started for each test, and the @After method stops it so no server state
        // is left behind.
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void theDebugMenusActionsPostANotificationAndOpenTheWebView() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_debug);
        // follow returns the activity that the given one last started, here the debug screen
        // opened by the menu item.
        Activity debug = follow(main);
        assertEquals(DebugActivity.class, debug.getClass());
        ViewGroup actions = debug.findViewById(R.id.debug_action_list);
        // The debug screen lists exactly two actions; the clicks below address them by position.
        assertEquals(2, actions.getChildCount());
        // The first action posts a local notification, which the shadow notification manager
        // records.
        actions.getChildAt(0).performClick();
        List<Notification> shown = shadowOf(debug.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is shown, titled as a remote push.
        assertEquals(1, shown.size());
        assertEquals("Remote Push Message", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The second action opens the in-app web view screen.
        actions.getChildAt(1).performClick();
        assertEquals(InternalWebViewActivity.class, follow(debug).getClass());
    }
}
