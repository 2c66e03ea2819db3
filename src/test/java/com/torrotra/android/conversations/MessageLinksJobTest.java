/*
 * Checks that tapping the clickable spans of a received message body starts the right target. A
 * mail address and a phone number open as ACTION_VIEW intents, a mention opens ProfileActivity
 * with the person's user id, and a web link becomes a request to an installed secured browser app.
 * Each test posts bob's message straight to the server's message service before alice signs in,
 * then finds the body with RichMessageJobTest's row and span helpers. The class keeps its own
 * driver instead of extending MessageJobs, and never starts the real-time channel.
 */
package com.torrotra.android.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.profile.ProfileActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

import stubs.server.PodState;

/** Links, e-mail addresses, phone numbers and mentions in a message open where the app sends them. */
@RunWith(AppTestRunner.class)
public class MessageLinksJobTest {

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

    /** What the device was asked to open last. */
    private static Intent opened() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call
        // consumes one started activity, and it returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappingALinkAnAddressANumberOrAMentionInBobsMessageOpensIt() throws Exception {
        // Installs an app that handles the open-url service, so a tapped link has a secured
        // browser to go to.
        AppDriver.installSecuredApp("com.example.securebrowser", "Secure Browser", "com.solmetro.gdservice.open-url.http");
        String room = null;
        // Finds the id of the room named "Trading Desk" among the streams of user 10001.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st.id;
        }
        String text = "@Carol Clark: call +1 212 555 0100, mail bob@example.com or see https://example.com/q3";
        // The mention entity covers indexes 0 to 12. "@Carol Clark" is 1 + 5 + 1 + 5 = 12
        // characters, so the span covers exactly the mention at the start of the text.
        String payload = "{\"threadId\":\"" + room + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\",\"entities\":"
                + "{\"userMentions\":[{\"id\":\"10003\",\"type\":\"USER_FOLLOW\",\"indexStart\":0,\"indexEnd\":12,\"text\":\"@Carol Clark\"}]}}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        Activity conversation = ConversationJobsTest.open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        TextView body = RichMessageJobTest.row(conversation, text).findViewById(R.id.conversation_body);
        // Making parts of the body clickable must leave its text unchanged.
        assertEquals(text, body.getText().toString());
        // Drops one intent started earlier, so the next opened() returns the tap's own intent.
        opened();

        RichMessageJobTest.span(body, "bob@example.com", ClickableSpan.class).onClick(body);
        Intent mail = opened();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:bob@example.com"), mail.getData());

        RichMessageJobTest.span(body, "+1 212 555 0100", ClickableSpan.class).onClick(body);
        Intent call = opened();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // Strips everything but '+' and digits, so "+1 212 555 0100" compares as "+12125550100"
        // whatever spacing the tel URI keeps.
        assertEquals("+12125550100", call.getData().getSchemeSpecificPart().replaceAll("[^+0-9]", ""));

        // A mention opens the person's profile.
        RichMessageJobTest.span(body, "@Carol Clark", ClickableSpan.class).onClick(body);
        Intent profile = opened();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra(ProfileActivity.EXTRA_USER_ID));

        // Links go to the secured browser, through the container runtime.
        RichMessageJobTest.span(body, "https://example.com/q3", ClickableSpan.class).onClick(body);
        // A link does not start an activity here. It is sent to the secured app, so it is read
        // back from AppDriver rather than from opened().
        Intent request = AppDriver.sentToSecuredApp();
        assertEquals("com.example.securebrowser", request.getPackage());
        assertEquals("open", request.getStringExtra("method"));
        // The URL travels in the serializable params map under "url".
        assertEquals("https://example.com/q3", ((Map<?, ?>) request.getSerializableExtra("params")).get("url"));
    }

    @Test
    public void eachOfTwoLinksClosedByAnUnderscoreMarkerOpensWithoutTheMarker() throws Exception {
        AppDriver.installSecuredApp("com.example.securebrowser", "Secure Browser", "com.solmetro.gdservice.open-url.http");
        String room = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st.id;
        }
        // Each link is closed by an underscore marker that must not end up in the opened URL.
        String text = "Read _https://example.com/one_ then _https://example.com/two_ today";
        String payload = "{\"threadId\":\"" + room + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        Activity conversation = ConversationJobsTest.open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        TextView body = RichMessageJobTest.row(conversation, text).findViewById(R.id.conversation_body);
        opened();

        // The span is looked up by the link's text without the underscore, and the URL sent must
        // match that text exactly.
        RichMessageJobTest.span(body, "https://example.com/one", ClickableSpan.class).onClick(body);
        assertEquals("https://example.com/one", ((Map<?, ?>) AppDriver.sentToSecuredApp().getSerializableExtra("params")).get("url"));
        // The second link must open its own URL, not the first one's.
        RichMessageJobTest.span(body, "https://example.com/two", ClickableSpan.class).onClick(body);
        assertEquals("https://example.com/two", ((Map<?, ?>) AppDriver.sentToSecuredApp().getSerializableExtra("params")).get("url"));
    }
}
