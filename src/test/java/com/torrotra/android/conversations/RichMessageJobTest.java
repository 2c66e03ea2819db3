package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.presentationml.PresentationMLWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

/** A rich (PresentationML) message shows a button that opens it in its own screen. */
@RunWith(AppTestRunner.class)
public class RichMessageJobTest extends MessageJobs {

    @Test
    public void aRichMessageOpensInItsOwnScreen() throws Exception {
        String pml = "<div data-format='PresentationML' data-version='2.0'><card><header>Q3 numbers</header><body>Up 4%</body></card></div>";
        String payload = "{\"threadId\":\"" + room("Trading Desk").id + "\",\"text\":\"Q3 numbers\",\"version\":\"SOCIALMESSAGE\",\"presentationML\":\"" + pml + "\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Q3 numbers"));
        View openRich = row(conversation, "Q3 numbers").findViewById(R.id.open_presentation_ml_view);
        assertEquals(View.VISIBLE, openRich.getVisibility());
        openRich.performClick();
        Activity rich = AppDriver.follow(conversation);
        assertEquals(PresentationMLWebViewActivity.class, rich.getClass());
        // The screen found the message's PresentationML and loads the page that renders it.
        android.webkit.WebView web = ((PresentationMLWebViewActivity) rich).webView;
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/presentationml/renderer.html", shadowOf(web).getLastLoadedUrl());
    }
}
