/*
 * Drives the create-conversation screen opened from the home screen's action menu, picks people
 * through the picker's search and checks the server's state for the resulting IM stream. The
 * static helpers pick, passes, row and menuButton are package-visible and reused by the room
 * tests. passes advances the Robolectric main looper's clock, so debounced and delayed steps run
 * without real waiting. imWith finds a stream by its exact member set, so a chat with extra or
 * fewer people never counts.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.laidOut;
import static com.torrotra.android.testing.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.create.CreateConversationActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;

import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.HashSet;

import stubs.server.PodState;

/** Starting a 1:1 or group chat from the home screen's button, people picked in the picker. */
@RunWith(AppTestRunner.class)
public class CreateChatJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Types a name into the picker's field and ticks the row of the person found. */
    static void pick(View picker, String query, String prettyName) throws Exception {
        ContactsCompletionView field = picker.findViewById(R.id.contacts_completion);
        // The query is appended, then the clock moves on by the debounce delay so the debounced
        // search fires. Without that the list would stay empty.
        field.append(query);
        passes(SearchableDebouncer.DEBOUNCE_MS);
        RecyclerView list = picker.findViewById(R.id.contacts_selection_list);
        // The row is searched again on each poll, so rows that arrive after the search are still
        // found. The click then repeats the same lookup.
        await(() -> row(laidOut(list), prettyName) != null);
        row(list, prettyName).findViewById(R.id.contact_select).performClick();
        // Done when the field holds at least one token and its typed query is empty, meaning the
        // pick turned the query into a token.
        await(() -> field.getObjects().size() > 0 && field.currentCompletionText().isEmpty());
    }

    /** Lets the app's clock move on (its delayed steps run). */
    static void passes(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View row(RecyclerView list, String text) {
        // Only children currently attached to the list are checked. The first child whose
        // collected texts contain the text is returned, and null if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private PodState.Stream imWith(String... names) {
        // A set, so repeated names collapse to one id.
        HashSet<String> ids = new HashSet<>();
        for (String name : names) {
            ids.add(driver.server.state().userByName(name).id);
        }
        // Scanning one member's streams is enough, because a stream with exactly this member set
        // includes every member. Comparing as sets ignores order. For example, alice, bob and
        // carol match members [carol, alice, bob] but not [alice, bob].
        for (PodState.Stream st : driver.server.state().streamsOf(ids.iterator().next())) {
            if ("IM".equals(st.type) && new HashSet<>(st.members).equals(ids)) {
                return st;
            }
        }
        return null;
    }

    /** The home screen's action menu's own button (the library adds it after the menu's items). */
    static View menuButton(MainActivity main) {
        android.view.ViewGroup menu = main.findViewById(R.id.new_action_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // The menu's own button is taken to be the first FloatingActionButton child without an
            // id. If there is none, the test fails with an AssertionError.
            if (child instanceof com.github.clans.fab.FloatingActionButton && child.getId() == View.NO_ID) {
                return child;
            }
        }
        throw new AssertionError("no menu button");
    }

    private Activity createChatScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The first tap opens the action menu, a tap on its open button starts a chat.
        menuButton(main).performClick();
        // Gives the menu's opening step half a second of clock before the second tap reaches the
        // open button.
        passes(500);
        menuButton(main).performClick();
        Activity screen = follow(main);
        // Failing here shows the menu taps went wrong, rather than a later lookup failing on the
        // wrong screen.
        assertEquals(CreateConversationActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void aGroupChatWithThePickedPeopleIsCreatedOnThePod() throws Exception {
        Activity screen = createChatScreen();
        // Proves no such chat exists beforehand, so the stream found later is the one this test
        // created.
        assertNull(imWith("alice", "bob", "carol"));
        pick(screen.findViewById(R.id.create_conversation_contacts), "bob", "Bob Baker");
        pick(screen.findViewById(R.id.create_conversation_contacts), "carol", "Carol Clark");
        screen.findViewById(R.id.create_conversation_start).performClick();
        await(() -> imWith("alice", "bob", "carol") != null);
        assertNotNull(imWith("alice", "bob", "carol"));
        await(() -> AppDriver.started(screen) != null);
        // The screen started after creation must carry the new stream's id as its stream_id extra.
        assertEquals(imWith("alice", "bob", "carol").id, AppDriver.started(screen).getStringExtra("stream_id"));
    }

    @Test
    public void withNobodyPickedNoChatIsStarted() throws Exception {
        Activity screen = createChatScreen();
        // Alice's stream count is taken before the tap and must be unchanged afterwards.
        int streams = driver.server.state().streamsOf(driver.server.state().userByName("alice").id).size();
        screen.findViewById(R.id.create_conversation_start).performClick();
        passes(1000);
        // Both the looper clock and AppDriver's idling run, so any delayed UI step or background
        // request would have happened before the checks.
        AppDriver.idleFor(1000);
        assertNull(AppDriver.started(screen));
        assertEquals(streams, driver.server.state().streamsOf(driver.server.state().userByName("alice").id).size());
    }
}
