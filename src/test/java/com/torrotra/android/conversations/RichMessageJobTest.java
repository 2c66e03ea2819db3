/*
 * Drives the signed-in app through AppDriver while a second account posts PresentationML or
 * encrypted rich-media messages to the Trading Desk room over the ingestor call. The tests then
 * open that room and check how bubbles show mentions, links, tables, forms and charts. The helpers
 * build on one another: bobPosts builds the message JSON, row waits until the text is listed and
 * then finds its laid-out list child, and span requires exactly one span of a type over a piece of
 * text. fullView taps a bubble's full-view button and walks the renderer page through its load and
 * copy set-up. Each test gets a driver started in startServer and stopped in stopServer.
 */
package com.torrotra.android.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torrotra.android.testing.AppDriver.await;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.formatting.ClickableEntitySpan;
import com.torrotra.android.formatting.UrlFormatter;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.presentationml.PresentationMLWebViewActivity;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;
import java.util.Map;

import stubs.server.PodState;

/** Rich (PresentationML) messages another user posts, as alice's conversation shows them. */
@RunWith(AppTestRunner.class)
public class RichMessageJobTest {

    /**
     * Set anew before each test; its server holds the pod state the tests read back, such as the
     * user's streams and each room's stored messages.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Bob, on another device, posts a message with PresentationML markup to Trading Desk. */
    static void bobPosts(AppDriver driver, String text, String entities, String presentationML) throws Exception {
        // Finds the room among the streams of user 10001 by name; when several streams share the
        // name, the last match wins.
        String room = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st.id;
        }
        // The markup is wrapped in a PresentationML 2.0 div, and both text and markup go through
        // quote; entities is spliced in raw, so callers must pass a ready JSON object.
        String payload = "{\"threadId\":\"" + room + "\",\"text\":" + quote(text) + ",\"entities\":" + entities
                + ",\"presentationML\":" + quote("<div data-format=\"PresentationML\" data-version=\"2.0\">" + presentationML + "</div>")
                + ",\"entityJSON\":\"{}\",\"version\":\"SOCIALMESSAGE\"}";
        // Posts as the other account; the payload is URL-encoded because it travels as the value
        // of the messagepayload form field.
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
    }

    /**
     * Unlike the loop in bobPosts, this returns the first match and fails the test with an
     * AssertionError when no stream has the name.
     */
    private String room() {
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) return st.id;
        }
        throw new AssertionError("Trading Desk");
    }

    /** The room's message key as alice's device holds it; empty until both its keys have come. */
    private String roomKey() {
        // Fetches the content key for the room's current rotation id from DataServer, then derives
        // the message encryption key from it with CryptoHelper; each room() call searches the
        // streams again.
        return CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(room(), DataServer.instance().getRotationIdForStream(room())));
    }

    private static String quote(String s) {
        // Wraps the string in double quotes and escapes only inner quotes, so a"b becomes "a\"b";
        // callers keep backslashes and line breaks out of their strings.
        return "\"" + s.replace("\"", "\\\"") + "\"";
    }

    /** The row of the open conversation that shows this text. */
    static View row(Activity conversation, String text) throws Exception {
        // Waits first until the conversation's message texts include this text, so the row can
        // exist before the list is searched.
        await(() -> ConversationJobsTest.messages(conversation).contains(text));
        // laidOut forces a layout so the RecyclerView has child views; only attached children are
        // scanned, so the row must be on screen to be found.
        RecyclerView list = AppDriver.laidOut(conversation.findViewById(R.id.conversations_messages));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " in " + ConversationJobsTest.messages(conversation));
    }

    /** The span of a class over a piece of a shown text. */
    static <T> T span(TextView view, String piece, Class<T> type) {
        // The cast requires the view's text to be Spanned, which holds once formatting has
        // attached spans to it.
        Spanned text = (Spanned) view.getText();
        // Uses the first occurrence of the piece in the shown text.
        int at = text.toString().indexOf(piece);
        T[] spans = text.getSpans(at, at + piece.length(), type);
        // Exactly one span of the type may overlap the piece, and it must start where the piece
        // starts, so a wider span that begins earlier is rejected.
        assertEquals(text + ": " + piece, 1, spans.length);
        assertEquals(at, text.getSpanStart(spans[0]));
        return spans[0];
    }

    /** Taps a bubble's full-view button; the renderer page loads and renders the message. */
    static PresentationMLWebViewActivity fullView(Activity conversation, String text) throws Exception {
        // The button must be visible here; the first test shows it gone on a bubble whose links
        // and mention render as text.
        View full = row(conversation, text).findViewById(R.id.open_presentation_ml_view);
        assertEquals(View.VISIBLE, full.getVisibility());
        full.performClick();
        // follow returns the activity that the click started.
        PresentationMLWebViewActivity rich = (PresentationMLWebViewActivity) AppDriver.follow(conversation);
        WebView page = rich.webView;
        // Waits until the activity has installed its WebViewClient, because onPageFinished is
        // called through that client below.
        await(() -> shadowOf(page).getWebViewClient() != null);
        assertEquals("file:///android_asset/presentationml/renderer.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves that renderer.html is packaged; the stream is closed at once.
        rich.getAssets().open("presentationml/renderer.html").close();
        // The page loads, and answers the copy set-up (copy is allowed in Trading Desk).
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Idling lets the client's work run before the last evaluated script is read.
        AppDriver.idleFor(200);
        // The page's first call is enableCopy(); answering true and idling lets the activity go
        // on, after which its last evaluated script is the render call that the tests inspect.
        assertEquals("enableCopy()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AppDriver.idleFor(200);
        return rich;
    }

    @Test
    public void bobsRichMessagesShowWithTheirLinksAndMentionsAndATableOpensInTheRenderer() throws Exception {
        // The first message mentions user 10001 over characters 0 to 13 and carries a link; the
        // second message carries a table.
        bobPosts(driver, "@Alice Archer Q3 is up, see https://example.com/q3",
                "{\"userMentions\":[{\"id\":\"10001\",\"type\":\"USER_FOLLOW\",\"indexStart\":0,\"indexEnd\":13,\"text\":\"@Alice Archer\"}]}",
                "<span class=\"entity\" data-entity-id=\"0\">@Alice Archer</span> Q3 is <b>up</b>, see <a href=\"https://example.com/q3\">https://example.com/q3</a>");
        bobPosts(driver, "Desk prices", "{}", "Desk prices<table><tr><td>AAPL</td><td>190.5</td></tr></table>");
        // Sign-in comes after both posts, so the conversation opens with both messages already on
        // the pod.
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = ConversationJobsTest.open(main, "Trading Desk");

        View plain = row(conversation, "@Alice Archer Q3 is up, see https://example.com/q3");
        TextView body = plain.findViewById(R.id.conversation_body);
        // The mention span carries entity id 10001, the id given in the posted userMentions.
        assertEquals("10001", span(body, "@Alice Archer", ClickableEntitySpan.class).getEntity().entityId);
        assertEquals("https://example.com/q3", span(body, "https://example.com/q3", UrlFormatter.UrlClickableSpan.class).url);
        // The mention and the link render as spans in the text, so this bubble needs no full view
        // and its button is gone.
        assertEquals(View.GONE, plain.findViewById(R.id.open_presentation_ml_view).getVisibility());

        // The table can't be shown as text: the bubble offers the full message, which the renderer page shows.
        PresentationMLWebViewActivity rich = fullView(conversation, "Desk prices");
        WebView page = rich.webView;
        // After fullView, the last script is the render call, mobileRenderer, with the wrapped
        // markup passed as presentationML.
        String render = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(render, render.startsWith("mobileRenderer({presentationML: '<div data-format="));
        assertTrue(render, render.contains("<table><tr><td>AAPL</td><td>190.5</td></tr></table>"));
        // Answering the render call with true and idling lets the activity hide its progress bar.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AppDriver.idleFor(600);
        assertEquals(View.GONE, rich.loadingProgressBar.getVisibility());
    }

    /** A chart whose server redirects it to itself is handed back to the renderer page, which renders on; one sent without a content type reaches it. */
    @Test
    public void aChartInARedirectLoopIsHandedBackAndOneWithoutAContentTypeReachesTheRenderer() throws Exception {
        // The chart is an image inside a table, so the bubble offers the full view and the page
        // requests the image.
        bobPosts(driver, "Desk chart", "{}", "Desk chart<table><tr><td><img src=\"https://charts.example/charts/aapl\"/></td></tr></table>");
        Activity conversation = ConversationJobsTest.open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        PresentationMLWebViewActivity rich = fullView(conversation, "Desk chart");
        WebView page = rich.webView;
        // Per the test's description, the chart path is set up to redirect to itself.
        driver.redirectToItself("/charts/aapl");
        // intercept runs a page request through the WebView's client; null means the client
        // returned no response, handing the request back to the page.
        assertNull(AppDriver.intercept(page, "GET", "https://charts.example/charts/aapl", false));
        // The msft chart is answered with 200, and the client returns that response with its
        // status.
        driver.answer("/charts/msft", 200);
        assertEquals(200, AppDriver.intercept(page, "GET", "https://charts.example/charts/msft", false).getStatusCode());
        // The render call still completes after the intercepted loads, so the progress bar goes
        // away.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AppDriver.idleFor(600);
        assertEquals(View.GONE, rich.loadingProgressBar.getVisibility());
    }

    @Test
    public void aFormBobPostsIsAnsweredFromTheRendererAndAMistakenSubmitIsRefused() throws Exception {
        bobPosts(driver, "Order form", "{}", "<form id=\"order\"><text-field name=\"qty\" placeholder=\"Quantity\"/>"
                + "<button name=\"send\" type=\"action\">Send</button></form>");
        // The form is the room's first stored message; its id later becomes the parentMessageId of
        // the reply.
        String form = driver.server.state().messagesOf(room()).get(0).id();
        Activity conversation = ConversationJobsTest.open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        // Alice answers in the room first (her device then holds the room's key).
        ConversationJobsTest.send(conversation, "Filling it in");
        // Two messages on the pod show that the user's own message was sent.
        await(() -> driver.server.state().messagesOf(room()).size() == 2);
        PresentationMLWebViewActivity rich = fullView(conversation, "Order form");
        WebView page = rich.webView;
        // The page talks to native code through the object registered under the name nativeObject.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(page).getJavascriptInterface("nativeObject");

        // The page asks the pod's version, and looks up people for the form's person picker.
        bridge.sendData("{\"id\":\"GET_SBE_VERSION\",\"payload\":{}}");
        // Answers come back as evaluated scripts, so awaiting the getResultFromNative( prefix
        // waits for the reply; String.valueOf guards against a null script.
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("getResultFromNative("));
        assertEquals("getResultFromNative('{\"version\":\"stand-in-1\"}')", shadowOf(page).getLastEvaluatedJavascript());
        // A type-ahead search for car, limited to 5 results, is answered through
        // typeAheadQueryFromUserStoreResultFromNative with the matches as JSON.
        bridge.searchForContacts("{\"value\":\"car\",\"limit\":5}");
        await(() -> shadowOf(page).getLastEvaluatedJavascript().startsWith("typeAheadQueryFromUserStoreResultFromNative("));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("\"prettyName\":\"Carol Clark\""));

        // The page submits without the form's id: told so, nothing sent.
        bridge.sendData("{\"id\":\"SEND_CHAT_V2\",\"payload\":{\"threadId\":\"" + room() + "\",\"presentationML\":\"x\",\"entityJSON\":\"{}\",\"directedTo\":[10002]}}");
        // No answer arrives to await, so the test idles before reading the refusal.
        AppDriver.idleFor(200);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().startsWith("getErrorFromNative("));
        assertEquals(2, driver.server.state().messagesOf(room()).size());

        // The reply is sent encrypted, so the test waits until the room key is held before it
        // sends.
        await(() -> !roomKey().isEmpty());
        // The quotes are escaped as \" because the markup is spliced into a JSON string; the check
        // below strips the backslashes out again.
        String reply = "<div data-format=\\\"PresentationML\\\" data-version=\\\"2.0\\\">qty: 100</div>";
        bridge.sendData("{\"id\":\"SEND_CHAT_V2\",\"payload\":{\"threadId\":\"" + room() + "\",\"presentationML\":\"" + reply
                + "\",\"entityJSON\":\"{}\",\"directedTo\":[10002],\"parentMessageId\":\"" + form + "\"}}");
        // ACCEPTED in the result shows that the pod took the reply, which is stored as the room's
        // third message.
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("getResultFromNative("));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("ACCEPTED"));
        assertEquals(3, driver.server.state().messagesOf(room()).size());
        Map<String, Object> sent = driver.server.state().messagesOf(room()).get(2).data;
        // The stored data marks it as a form reply, tied to the form and directed to user 10002.
        assertEquals(Boolean.TRUE, sent.get("isFormReply"));
        assertEquals(form, sent.get("parentMessageId"));
        assertEquals("[10002]", String.valueOf(sent.get("directedTo")));
        // The reply reaches the pod encrypted with the room's key.
        assertEquals(reply.replace("\\", ""), CryptoHelper.decrypt((String) sent.get("presentationML"), roomKey()));
    }

    @Test
    public void aTableBobSharesShowsAsItsTitleThatOpensTheTable() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity first = ConversationJobsTest.open(main, "Trading Desk");
        // Alice asks for the prices (her device then holds the room's key).
        ConversationJobsTest.send(first, "Prices please");
        // Waits for the sent message on the pod and then for the room key; both are needed before
        // encrypting as the other device.
        await(() -> !driver.server.state().messagesOf(room()).isEmpty());
        await(() -> !roomKey().isEmpty());
        // The screen is closed so that the room is opened anew once the encrypted answer is on the
        // pod.
        first.finish();
        // Bob's device, holding the same room key, answers with an encrypted message whose rich
        // media is a table shown after "Prices: ".
        long rotation = DataServer.instance().getRotationIdForStream(room());
        // Index 8 is the length of "Prices: ", so the media title is placed right after that text
        // and the shown text becomes Prices: Desk sheet.
        String media = "[{\"index\":8,\"type\":\"excel-rcp\",\"title\":\"Desk sheet\",\"content\":[[\"Ticker\",\"Price\"],[\"AAPL\",\"190.5\"]]}]";
        // Encrypted text and encrypted media are sent here in place of PresentationML, each
        // encrypted with the room id and rotation.
        String payload = "{\"threadId\":\"" + room() + "\",\"msgFeatures\":7,\"version\":\"SOCIALMESSAGE\",\"text\":\""
                + CryptoHelper.encrypt("Prices: ", room(), rotation) + "\",\"encryptedMedia\":\"" + CryptoHelper.encrypt(media, room(), rotation) + "\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        Activity conversation = ConversationJobsTest.open(main, "Trading Desk");
        TextView body = row(conversation, "Prices: Desk sheet").findViewById(R.id.conversation_body);
        // Clicking the title span opens the table screen.
        span(body, "Desk sheet", ClickableSpan.class).onClick(body);
        Activity table = AppDriver.follow(conversation);
        assertEquals(RichDataActivity.class, table.getClass());
        // The table screen loads generated HTML, which must hold the cells as an HTML table.
        String html = shadowOf((WebView) table.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("AAPL") && html.contains("190.5") && html.contains("<table"));
    }
}
