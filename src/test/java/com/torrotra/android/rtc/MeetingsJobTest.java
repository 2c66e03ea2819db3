package com.torrotra.android.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Meetings: a meeting link joins its room; a room's dial-in and meeting-link details. */
@RunWith(AppTestRunner.class)
public class MeetingsJobTest {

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

    /** The person taps a meeting link for {@code streamId} while signed in. */
    private static Activity meetingLink(String streamId) throws Exception {
        String id = Base64.encodeToString(Base64.decode(streamId, Base64.DEFAULT), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setData(Uri.parse("app://start_meeting?streamType=CHATROOM&streamId=" + id));
        return follow(AppDriver.launch(link));
    }

    @Test
    public void aMeetingLinkJoinsItsRoomAndOpensIt() throws Exception {
        String created = driver.as("bob", "Bob-Pass-2").call("maestro/api/v1/streams", "name=Morning+Call&publicRoom=true");
        String roomId = AppDriver.field(created, "threadId");
        AppDriver.signIn("alice", "Alice-Pass-1");
        assertFalse(driver.server.state().stream(roomId).members.contains("10001"));
        Activity main = meetingLink(roomId);
        assertEquals(MainActivity.class, main.getClass());
        Activity conversation = follow(main);
        assertEquals(ConversationsActivity.class, conversation.getClass());
        await(() -> driver.server.state().stream(roomId).members.contains("10001"));
        assertTrue(driver.server.state().stream(roomId).members.contains("10001"));
    }

    @Test
    public void aMeetingLinkToNoRoomIsRefused() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        Activity main = meetingLink("bm9TdWNoUm9vbUhlcmUx");
        String error = main.getString(R.string.str_generic_error_server);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.started(main));
    }
}
