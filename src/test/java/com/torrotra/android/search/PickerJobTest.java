/*
 * Checks the selection screen that forwarding a message opens. forward signs alice in, opens
 * Trading Desk, sends a message, waits until it is in the conversation's adapter, long-presses it
 * and chooses Forward from the action mode. It keeps the conversation activity in a field so a
 * test can later ask what it started. One test types a name and taps the matching row, expecting
 * the picker to finish with RESULT_OK and the chosen Contact; the other taps the toolbar's image
 * buttons and expects RESULT_CANCELED with nothing started from the conversation.
 */
package com.torrotra.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.utils.generic_search.SelectItemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/** The generic picker, as forwarding a message opens it: people and rooms found by name. */
@RunWith(AppTestRunner.class)
public class PickerJobTest {

    private AppDriver driver;
    /**
     * Set by forward and read after the picker closes to check that the conversation started no
     * other activity.
     */
    private Activity conversation;

    @Before
    public void startServer() throws Exception {
        // Unlike the search tests, sign-in happens inside forward and not here.
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Sends a message in Trading Desk, long-presses it and taps Forward; returns the picker. */
    private SelectItemActivity forward() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        RecyclerView list = main.findViewById(R.id.conversation_list);
        await(() -> AppDriver.texts(AppDriver.laidOut(list)).contains("Trading Desk"));
        AppDriver.idleFor(1500);
        // The loop does not stop at a match: every matching row is clicked, and no error is raised
        // here when none matches.
        for (int i = 0; i < AppDriver.laidOut(list).getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Trading Desk")) {
                list.getChildAt(i).performClick();
            }
        }
        conversation = follow(main);
        ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText("Buy 100 at the open");
        conversation.findViewById(R.id.toolbar_send).performClick();
        ConversationsFragment chat = null;
        // Keeps the last ConversationsFragment in the manager's list, or null when there is none.
        for (Fragment f : ((FragmentActivity) conversation).getSupportFragmentManager().getFragments()) {
            chat = f instanceof ConversationsFragment ? (ConversationsFragment) f : chat;
        }
        // An effectively final copy so the lambdas below can capture it.
        ConversationsFragment shown = chat;
        // The last position must hold a non-null message before it is long-pressed.
        await(() -> shown.messageAdapter.getItemCount() > 0 && shown.messageAdapter.getMessage(shown.messageAdapter.getItemCount() - 1) != null);
        // Long-pressing the last item starts the action mode used below.
        shown.onMessageLongClick(shown.messageAdapter.getItemCount() - 1);
        // Runs the main looper so the action mode and its menu are in place.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the fragment's action handler directly with the Forward menu item instead of
        // tapping it.
        shown.onActionItemClicked(shown.actionMode, shown.actionMode.getMenu().findItem(R.id.menu_message_forward));
        return (SelectItemActivity) follow(conversation);
    }

    @Test
    public void typingANamePicksThatPerson() throws Exception {
        SelectItemActivity picker = forward();
        ((EditText) picker.findViewById(R.id.input)).setText("bob");
        // Moves the looper clock past the debounce delay so the typed name is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = picker.findViewById(R.id.results);
        await(() -> AppDriver.texts(AppDriver.laidOut(results)).contains("Bob Baker"));
        // The children are walked without laidOut because the await above has already laid the
        // list out.
        for (int i = 0; i < results.getChildCount(); i++) {
            if (AppDriver.texts(results.getChildAt(i)).contains("Bob Baker")) {
                results.getChildAt(i).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The selection comes back as a serializable Contact under the picker's result key.
        Contact chosen = (Contact) shadowOf(picker).getResultIntent().getSerializableExtra(SelectItemActivity.ACT_COMM_SELECTED_ITEM);
        // 10002 is bob's user id in the pod state.
        assertEquals("10002", chosen.getUserId());
    }

    @Test
    public void closingThePickerForwardsNothing() throws Exception {
        SelectItemActivity picker = forward();
        Toolbar bar = picker.findViewById(R.id.toolbar);
        // Every ImageButton of the toolbar gets a click, which covers its navigation button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Null means the conversation started nothing after the picker closed, so nothing was
        // forwarded.
        assertNull(AppDriver.started(conversation));
    }
}
