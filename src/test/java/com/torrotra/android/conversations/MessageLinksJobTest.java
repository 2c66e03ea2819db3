package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A link in a message opens in the app that handles it. */
@RunWith(AppTestRunner.class)
public class MessageLinksJobTest extends MessageJobs {

    /** The tappable parts of the texts under a view, by the text they cover. */
    private static void spans(View view, List<Object[]> out) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                out.add(new Object[] {text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), span, view});
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                spans(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the part of a message that shows {@code part}. */
    private static void tap(Activity conversation, String message, String part) {
        List<Object[]> found = new ArrayList<>();
        spans(row(conversation, message), found);
        for (Object[] span : found) {
            if (span[0].equals(part)) {
                ((ClickableSpan) span[1]).onClick((View) span[2]);
                return;
            }
        }
        throw new AssertionError("no link " + part + " in " + found.size());
    }

    /**
     * The app policy lets links open in the container's secure apps: the app asks them for a web
     * viewer (AppKinetics) and, with none installed beside it, tells the person so.
     */
    @Test
    public void aLinkInAMessageIsHandedToTheContainersSecureApps() throws Exception {
        bobSends("Trading Desk", "Report at https://example.com/q3");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Report at https://example.com/q3"));
        tap(conversation, "Report at https://example.com/q3", "https://example.com/q3");
        assertEquals(conversation.getString(R.string.sym_good_appkinetics_no_apps_for_opening_content), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
