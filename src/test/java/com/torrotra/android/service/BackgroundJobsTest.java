/*
 * Runs the services the app keeps going while signed in and checks their effect on the pod. Before
 * each test the pod server starts, the app is put online and alice's legal notice is marked
 * accepted in the pod state. sessionKey reads the skey value from the app's session cookie so it
 * can be matched against the pod's sessions. The tests wait for a refreshed key, end the session
 * on the pod side and expect sign-out, and follow a sent message from Accepted to ReadByAll after
 * bob sends a read receipt.
 */
package com.torrotra.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.app.Activity;
import android.widget.EditText;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.PodState;

/** The app's background work while it is open: session keep-alive, delivery status. */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
        // Set on the pod's own user record before sign-in, so the app sees the notice as already
        // agreed.
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** The pod session key the app holds. */
    private static String sessionKey() {
        // Takes everything after "skey=" up to the next semicolon; for "skey=ab12; Path=/" it
        // yields "ab12". String.valueOf turns a null cookie into the text "null", so the matcher
        // is never given null.
        Matcher m = Pattern.compile("skey=([^;]+)").matcher(String.valueOf(DataServer.instance().getSessionCookie()));
        // Without an skey part the whole cookie is returned as the key.
        return m.find() ? m.group(1) : DataServer.instance().getSessionCookie();
    }

    @Test
    public void theSessionIsRefreshedWithANewKey() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        String first = sessionKey();
        // The key the app holds must name a pod session of user 10001, alice.
        assertEquals("10001", driver.server.state().podSession(first).id);
        // Keeps the app's services running until the key changes; the checks after it need a
        // different key that still belongs to alice.
        AppDriver.awaitRunningServices(() -> !first.equals(sessionKey()));
        assertNotEquals(first, sessionKey());
        assertEquals("10001", driver.server.state().podSession(sessionKey()).id);
    }

    @Test
    public void aSessionThePodEndedSignsTheUserOut() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // Ends the session on the pod side only; the app is not told directly.
        driver.server.state().closePodSession(sessionKey());
        // The services must notice the closed session and clear the signed-in flag.
        AppDriver.awaitRunningServices(() -> !UserSettings.get().isUserLogin());
        assertFalse(UserSettings.get().isUserLogin());
        // After sign-out the main screen must have started the login start screen.
        assertEquals(LoginStartActivity.class, follow(main).getClass());
    }

    @Test
    public void theDeliveryStatusOfASentMessageIsFetchedFromThePod() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        String room = null;
        // Picks the id of alice's stream named Trading Desk; room stays null if none has that
        // name.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st.id;
        }
        // An effectively final copy for the lambdas below.
        String roomId = room;
        // Opens the conversation through Router instead of tapping its row.
        Router.startConversationActivity(main, roomId, null);
        Activity conversation = follow(main);
        ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText("Status check");
        conversation.findViewById(R.id.toolbar_send).performClick();
        await(() -> !driver.server.state().messagesOf(roomId).isEmpty());
        // Reads the objectHash from the first stored message's data; String.valueOf gives "null"
        // if the key is absent.
        String hash = String.valueOf(driver.server.state().messagesOf(roomId).get(0).data.get("objectHash"));
        // Waits until the app's own store has the message under that hash.
        await(() -> DataServer.instance().getMessageByObjectHash(hash) != null);
        // Before anyone has read it the message must be in the Accepted state.
        assertEquals(Message.State.Accepted, DataServer.instance().getMessageByObjectHash(hash).state);
        // Bob's session sends a read receipt for the thread; the room id is URL-encoded because it
        // is sent as a form value.
        driver.as("bob", "Bob-Pass-2").call("ingestor/v1/ReadReceipt", "threadId=" + URLEncoder.encode(roomId, "UTF-8"));
        // The services must fetch the new status from the pod and move the message to ReadByAll.
        AppDriver.awaitRunningServices(() -> DataServer.instance().getMessageByObjectHash(hash).state == Message.State.ReadByAll);
        assertEquals(Message.State.ReadByAll, DataServer.instance().getMessageByObjectHash(hash).state);
    }
}
