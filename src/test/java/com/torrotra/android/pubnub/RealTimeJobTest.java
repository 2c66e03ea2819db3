/*
 * Checks that a message posted to the server by a second account reaches the signed-in app's local
 * store over the real-time channel. Each test starts a fresh AppDriver server and sets the
 * "pubnub.origin" system property to that server's port. Teardown clears the property before it
 * stops the server, so later tests start without it. The test signs in, starts real time, finds
 * the direct-message stream between the two users, posts as the other user and waits for the
 * message id locally.
 */
package com.torrotra.android.pubnub;

import static org.junit.Assert.assertNotNull;
import static com.torrotra.android.testing.AppDriver.await;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

import stubs.server.PodState;

/** Real time: what another user does on the pod reaches the signed-in app through PubNub. */
@RunWith(AppTestRunner.class)
public class RealTimeJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Set here, before any test body runs, so the value is in place when the test starts real
        // time.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    /** Bob, on another device, signs in to the pod and sends {@code text} to {@code streamId}. */
    private String bobSends(String streamId, String text) throws Exception {
        String payload = "{\"threadId\":\"" + streamId + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        // The JSON payload is URL-encoded as UTF-8 into the messagepayload form field. The
        // returned id is the messageId field of the server's reply, which the test then looks up
        // in the app.
        return AppDriver.field(driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8")), "messageId");
    }

    @Test
    public void aMessageBobSendsReachesAliceThroughTheRealTimeChannel() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        AppDriver.startRealTime();
        String im = null;
        // Looks for an IM stream of user 10001 that has 10002 as a member. If several match, the
        // last one wins; if none does, im stays null.
        for (PodState.Stream stream : driver.server.state().streamsOf("10001")) {
            if ("IM".equals(stream.type) && stream.members.contains("10002")) im = stream.id;
        }
        String messageId = bobSends(im, "Real time hello");
        await(() -> DataServer.instance().getMessage(messageId) != null);
        // Repeats the wait's condition, so a wait that ends without the message still fails here.
        assertNotNull(DataServer.instance().getMessage(messageId));
    }
}
