/*
 * Drives the app's screens under Robolectric against a local pod server that is started before
 * each test and stopped after it. The first test signs in, publishes three posts, creates a signal
 * with two tags that must all match, opens its matched posts, then edits it to match any tag and
 * checks the server's stored channel. The second test checks that a signal with no tags cannot be
 * submitted. Both tests build the signal screen through signalScreen, and they must click the
 * new-signal button before calling it.
 */
package com.torrotra.android.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.posts.PostJobsTest;
import com.torrotra.android.signals.create.CreateSignalActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Signals: create one from the main screen, list it, see the posts it matches, edit it. */
@RunWith(AppTestRunner.class)
public class SignalJobsTest {

    /**
     * A new driver, and so a new server state, is made for each test, so the channel count checked
     * at the end covers only that test's actions.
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

    /** The signal screen, filled with a name and typed tags. */
    static Activity signalScreen(Activity from, String name, String... tags) throws Exception {
        // follow waits for the screen that the preceding click asked to start, so the caller must
        // already have clicked.
        Activity screen = follow(from);
        assertEquals(CreateSignalActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.signal_name)).setText(name);
        // Each tag is entered by setting the input's text and firing the keyboard's done action.
        // Tags are typed without '#', while the signal rows show them with it.
        for (String tag : tags) {
            EditText input = screen.findViewById(R.id.tag_input);
            input.setText(tag);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // Running the main looper for 300 ms lets any work posted by the tag entries finish before
        // the screen is used.
        AppDriver.idleFor(300);
        return screen;
    }

    /**
     * A RecyclerView makes no row views until it is measured and laid out, so without laidOut the
     * text list would be empty.
     */
    static List<String> rows(RecyclerView list) {
        return AppDriver.texts(AppDriver.laidOut(list));
    }

    @Test
    public void aCreatedSignalListsTheMatchingPostsAndIsEdited() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        PostJobsTest.publish(main, "Fed keeps #rates on hold");
        PostJobsTest.publish(main, "Lunch at noon");
        PostJobsTest.publish(main, "#rates and #fx both move");

        // The signal matches all of its tags: the post with one of them is left out.
        main.findViewById(R.id.new_signal_fab).performClick();
        // With "rates" and "fx" both required, only the third post qualifies, since the first has
        // just "#rates".
        Activity create = signalScreen(main, "Rates", "rates", "fx");
        ((Switch) create.findViewById(R.id.match_all_switch)).setChecked(true);
        create.findViewById(R.id.create_signal_button).performClick();
        await(create::isFinishing);
        assertTrue(create.isFinishing());

        main.mTabLayout.getTabAt(3).select();
        // The list view is checked for null because the tab's content may not exist yet when the
        // tab is first selected.
        await(() -> main.findViewById(R.id.signal_list) != null && rows(main.findViewById(R.id.signal_list)).contains("Rates"));
        RecyclerView signals = AppDriver.laidOut(main.findViewById(R.id.signal_list));
        assertTrue(rows(signals).toString(), rows(signals).stream().anyMatch(row -> row.contains("#rates") && row.contains("#fx")));
        // The single signal created in this test is the first row.
        signals.getChildAt(0).performClick();
        Activity messages = follow(main);
        assertEquals(SignalMessagesActivity.class, messages.getClass());
        RecyclerView matched = messages.findViewById(R.id.signal_list);
        await(() -> rows(matched).contains("#rates and #fx both move"));
        assertTrue(rows(matched).toString(), rows(matched).contains("#rates and #fx both move"));
        assertFalse(rows(matched).contains("Fed keeps #rates on hold"));
        assertFalse(rows(matched).contains("Lunch at noon"));

        shadowOf(messages).clickMenuItem(R.id.menu_goto_edit_signal);
        Activity edit = follow(messages);
        EditText name = edit.findViewById(R.id.signal_name);
        // The edit screen fills in the saved name after it opens, so the test waits before
        // overwriting the name.
        await(() -> "Rates".contentEquals(name.getText()));
        name.setText("Rates desk");
        ((Switch) edit.findViewById(R.id.match_all_switch)).setChecked(false);
        edit.findViewById(R.id.create_signal_button).performClick();
        await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Now it matches any of them.
        AppDriver.laidOut(main.findViewById(R.id.signal_list)).getChildAt(0).performClick();
        RecyclerView any = follow(main).findViewById(R.id.signal_list);
        await(() -> rows(any).contains("Fed keeps #rates on hold"));
        assertTrue(rows(any).toString(), rows(any).contains("Fed keeps #rates on hold"));
        assertFalse(rows(any).contains("Lunch at noon"));
        // Exactly one channel shows that editing updated the signal instead of adding a second
        // one.
        List<java.util.Map<String, Object>> mine = driver.server.state().channelsOf(driver.server.state().userByName("alice").id);
        assertEquals(1, mine.size());
        assertEquals("Rates desk", mine.get(0).get("name"));
    }

    @Test
    public void aSignalWithoutTagsCannotBeCreated() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        main.findViewById(R.id.new_signal_fab).performClick();
        // With no tags passed, the tag loop never runs.
        Activity create = signalScreen(main, "Rates");
        assertFalse(create.findViewById(R.id.create_signal_button).isEnabled());
    }
}
