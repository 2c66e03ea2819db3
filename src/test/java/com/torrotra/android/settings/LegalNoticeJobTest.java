package com.torrotra.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.app.Activity;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.LegalNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import stubs.server.PodState;

/** The pod's legal notice: shown after sign-in, and the user's agreement is kept by the pod. */
@RunWith(AppTestRunner.class)
public class LegalNoticeJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void theNoticeIsShownAndTheAgreementReachesThePod() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        PodState.User alice = driver.server.state().userByName("alice");
        // Acceptance starts out false, which is what makes the app show the notice.
        assertFalse(alice.legalNoticeAccepted);
        // Services run until main has started another activity; that activity must be the notice.
        AppDriver.awaitRunningServices(() -> AppDriver.started(main) != null);
        Activity notice = follow(main);
        assertEquals(LegalNoticeActivity.class, notice.getClass());
        TextView agree = notice.findViewById(R.id.agree_button);
        assertEquals("I agree", agree.getText().toString());
        agree.performClick();
        // The lambda reads the flag of the User object fetched above on each check, waiting for
        // the app's agreement to reach the pod.
        await(() -> alice.legalNoticeAccepted);
        assertTrue(alice.legalNoticeAccepted);
        await(notice::isFinishing);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aNoticeWithoutTextClosesItsScreen() throws Exception {
        // The notice map has a title and button text and no text key.
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", "Terms of use");
        notice.put("buttonText", "I agree");
        // Configured before sign-in so the app's first fetch of the notice gets this map.
        driver.server.state().configure("legalNotice", notice);
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        AppDriver.awaitRunningServices(() -> AppDriver.started(main) != null);
        Activity screen = follow(main);
        assertEquals(LegalNoticeActivity.class, screen.getClass());
        // The screen must already be finishing, with no user action.
        assertTrue(screen.isFinishing());
    }
}
