/*
 * Tests forwarding from a message's menu. The conversation starts a SelectItemActivity for a
 * result, and the test launches that picker itself, searches for the target room and taps it. It
 * then hands the picker's result back to the conversation and follows to the conversation opened
 * next. MessageJobs supplies sign-in, Bob's sends, the menu pick and the pod's stored messages.
 * The profane case checks that a warning dialog appears and that no picker is started.
 */
package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.generic_search.SelectItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.time.Duration;

import stubs.server.PodState;

/** A message forwarded to another room goes out there with the message it shares; a profane one is not forwarded. */
@RunWith(AppTestRunner.class)
public class ForwardMessageJobTest extends MessageJobs {

    @Test
    public void aForwardedMessageGoesOutInTheRoomPicked() throws Exception {
        // Bob's message is in the room before Alice signs in, so it arrives with the
        // conversation's history.
        bobSends("Trading Desk", "Worth sharing");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Worth sharing"));
        pick(conversation, "Worth sharing", R.id.menu_message_forward);
        // the picker of people and rooms, once the message passed the profanity check
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll pops one started-for-result intent, so starts of other activities are drained
        // and skipped until the picker shows up.
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(conversation).getNextStartedActivityForResult();
            if (next != null && SelectItemActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult request = started[0];
        // Robolectric only records the start, so the picker is launched from the recorded intent
        // to get a live activity.
        Activity picker = AppDriver.launch(request.intent);
        assertEquals(SelectItemActivity.class, picker.getClass());
        ((EditText) picker.findViewById(R.id.input)).setText("Announcements");
        // Advances the main looper by exactly the debounce interval so the typed query is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = picker.findViewById(R.id.results);
        await(() -> AppDriver.texts(AppDriver.laidOut(results)).contains("Announcements"));
        // Every result row whose texts contain the name is clicked, not just the first.
        for (int i = 0; i < results.getChildCount(); i++) {
            if (AppDriver.texts(results.getChildAt(i)).contains("Announcements")) {
                results.getChildAt(i).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result code and data to the conversation as if the picker had
        // finished.
        shadowOf(conversation).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(conversation).getNextStartedActivity(); // the picker, already shown
        // With the picker's start popped from the started-activity queue, follow reaches the
        // conversation the result opened.
        Activity target = AppDriver.follow(conversation);
        // Announcements opens with the forwarded message in its composer, sent as it is.
        assertEquals(ConversationsActivity.class, target.getClass());
        target.findViewById(R.id.toolbar_send).performClick();
        // Both conditions must hold before asserting: one message stored in Announcements and the
        // forwarded text shown there.
        await(() -> stored("Announcements").size() == 1 && shownWith(target, "Worth sharing"));
        assertEquals(1, stored("Announcements").size());
        assertTrue(messages(target).toString(), shownWith(target, "Worth sharing"));
    }

    @Test
    public void aMessageForwardedFromAChatOpensInTheRoomPicked() throws Exception {
        String chat = null;
        // Finds a one-to-one chat, an IM stream of id 10001 whose members include 10002; if
        // several match, the last one wins.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("IM".equals(st.type) && st.members.contains("10002")) chat = st.id;
        }
        String payload = "{\"threadId\":\"" + chat + "\",\"text\":\"Worth sharing\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        Activity conversation = open(signIn("alice", "Alice-Pass-1"), "Bob Baker");
        await(() -> messages(conversation).contains("Worth sharing"));
        pick(conversation, "Worth sharing", R.id.menu_message_forward);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(conversation).getNextStartedActivityForResult();
            if (next != null && SelectItemActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        Activity picker = AppDriver.launch(started[0].intent);
        ((EditText) picker.findViewById(R.id.input)).setText("Announcements");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = picker.findViewById(R.id.results);
        await(() -> AppDriver.texts(AppDriver.laidOut(results)).contains("Announcements"));
        // Here the first result row is tapped directly, unlike the loop in the room-to-room test.
        results.getChildAt(0).performClick();
        shadowOf(conversation).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(conversation).getNextStartedActivity(); // the picker, already shown
        Activity target = AppDriver.follow(conversation);
        // Announcements opens with the forwarded message in its composer.
        EditText composer = target.findViewById(R.id.toolbar_edit_text);
        // Only the composer's content is checked; this test sends nothing.
        await(() -> composer.getText().toString().contains("Worth sharing"));
        assertTrue(composer.getText().toString(), composer.getText().toString().contains("Worth sharing"));
    }

    @Test
    public void aMessageWithAProfanityIsNotForwarded() throws Exception {
        bobSends("Trading Desk", "That is a badword");
        Activity conversation = open(AppDriver.signIn("alice", "Alice-Pass-1"), "Trading Desk");
        await(() -> messages(conversation).contains("That is a badword"));
        pick(conversation, "That is a badword", R.id.menu_message_forward);
        // The profanity check answers with a dialog instead of the picker.
        await(() -> dialog(conversation) != null);
        assertTrue(AppDriver.texts(dialog(conversation)).contains(conversation.getString(R.string.str_profanity_title)));
        // Gives any late picker start a second to be recorded before the queue is drained.
        AppDriver.idleFor(1000);
        ShadowActivity.IntentForResult next;
        // Drains every recorded start-for-result, failing on any that targets the picker.
        while ((next = shadowOf(conversation).getNextStartedActivityForResult()) != null) {
            assertNotEquals(SelectItemActivity.class.getName(), next.intent.getComponent().getClassName());
        }
    }

    /** The dialog the conversation shows, or null. */
    private static View dialog(Activity conversation) {
        // Returns the decor view of the first child fragment that is a DialogFragment with a
        // dialog; fragments whose getDialog is null are skipped.
        for (Fragment f : fragment(conversation).getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private static boolean shownWith(Activity conversation, String text) {
        // Matches by substring because a forwarded message's row text need not equal the original
        // text.
        for (String shown : messages(conversation)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
