package com.torrotra.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's background work while it is open: session keep-alive. */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** The pod session key the app holds. */
    private static String sessionKey() {
        Matcher m = Pattern.compile("skey=([^;]+)").matcher(String.valueOf(DataServer.instance().getSessionCookie()));
        return m.find() ? m.group(1) : DataServer.instance().getSessionCookie();
    }

    @Test
    public void theSessionIsRefreshedAndThePodKeepsOnlyTheNewOne() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        String first = sessionKey();
        assertEquals("10001", driver.server.state().podSession(first).id);
        AppDriver.runStartedServices();
        await(() -> !first.equals(sessionKey()));
        assertNotEquals(first, sessionKey());
        assertNull(driver.server.state().podSession(first));
        assertEquals("10001", driver.server.state().podSession(sessionKey()).id);
    }

    @Test
    public void aSessionThePodEndedSignsTheUserOut() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        driver.server.state().closePodSession(sessionKey());
        AppDriver.runStartedServices();
        await(() -> !UserSettings.get().isUserLogin());
        assertFalse(UserSettings.get().isUserLogin());
        assertEquals(LoginStartActivity.class, follow(main).getClass());
    }
}
