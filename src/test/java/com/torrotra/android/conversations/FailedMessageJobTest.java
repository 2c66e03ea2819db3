package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.conversations.ConversationJobsTest.send;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** A message the pod refused: sent again or deleted. */
@RunWith(AppTestRunner.class)
public class FailedMessageJobTest extends MessageJobs {

    /** Sends a message while Alice is out of the room, so that the pod refuses it, and taps its failed status. */
    private DialogFragment failedMessageOptions(Activity conversation, String text) throws Exception {
        List<String> members = room("Trading Desk").members;
        members.remove("10001");
        send(conversation, text);
        // Its own row shows the failure (a reused row keeps the text of a hidden failure line).
        await(() -> messages(conversation).contains(text) && row(conversation, text).findViewById(R.id.conversation_send_error).getVisibility() == View.VISIBLE);
        members.add("10001");
        // The failed message's status icon offers resend, delete and cancel.
        row(conversation, text).findViewById(R.id.send_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) fragment(conversation).getChildFragmentManager().findFragmentByTag("DIALOG_MESSAGE_RESEND");
    }

    @Test
    public void aMessageThePodRefusedIsSentAgainOrDeletedFromItsOptions() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "First");
        await(() -> stored("Trading Desk").size() == 1);
        DialogFragment options = failedMessageOptions(conversation, "Second");
        assertTrue(click(options.getDialog().getWindow().getDecorView(), conversation.getString(R.string.str_message_resend)));
        await(() -> stored("Trading Desk").size() == 2);
        assertEquals(2, stored("Trading Desk").size());
        // Its row shows it sent: the sent mark, and the failure line gone.
        String sent = conversation.getString(R.string.str_content_description_message_sent);
        await(() -> messages(conversation).contains("Second") && sent.contentEquals(row(conversation, "Second").findViewById(R.id.send_status).getContentDescription()));
        assertEquals(sent, row(conversation, "Second").findViewById(R.id.send_status).getContentDescription().toString());
        assertEquals(View.GONE, row(conversation, "Second").findViewById(R.id.conversation_send_error).getVisibility());
        options = failedMessageOptions(conversation, "Third");
        assertTrue(click(options.getDialog().getWindow().getDecorView(), conversation.getString(R.string.str_message_delete)));
        await(() -> !messages(conversation).contains("Third"));
        assertFalse(messages(conversation).toString(), messages(conversation).contains("Third"));
        assertEquals(2, stored("Trading Desk").size());
    }
}
