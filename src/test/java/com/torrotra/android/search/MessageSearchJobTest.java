/*
 * Drives the app end to end against the pod server that AppDriver starts, with alice signed in
 * before each test. Each test sends a message or publishes a post through the real screens, then
 * opens global search from the main menu and reads the rows it shows. send finds a conversation
 * row by its title, sends through the conversation screen and waits until the server state holds a
 * message for that stream, so a search always runs after the pod has stored the message. search
 * selects a tab, types the query, advances the main looper past the debounce delay and waits for
 * the fragment's adapter to fill. The last test repeats those steps inline because search waits
 * for at least one row, which an empty result never gives.
 */
package com.torrotra.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

/**
 * The Messages and Posts tabs of the global search: the pod holds only ciphertext and the word
 * tokens the app sent with it; the app searches by the tokens of the typed word and decrypts the
 * matches.
 */
@RunWith(AppTestRunner.class)
public class MessageSearchJobTest {

    /**
     * Handle on the started pod server; its state is read to check what the app sent, and it is
     * stopped after each test.
     */
    private AppDriver driver;
    /**
     * Alice's main screen, made before each test; send and search both start from it.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        main = AppDriver.signIn("alice", "Alice-Pass-1");
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Sends a message in a conversation of the home screen's list, as a tap on its row and send do. */
    private void send(String title, String text) throws Exception {
        RecyclerView list = main.findViewById(R.id.conversation_list);
        // Waits until some laid-out row shows the title; the 1.5 s of idle time after it lets
        // pending work run before the children are walked by index.
        await(() -> AppDriver.texts(AppDriver.laidOut(list)).contains(title));
        AppDriver.idleFor(1500);
        // Only laid-out children are checked, so a row that is not laid out is never matched and
        // the method ends in the AssertionError below.
        for (int i = 0; i < AppDriver.laidOut(list).getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                // follow gives the activity that the row tap started, here the conversation
                // screen.
                Activity conversation = follow(main);
                ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText(text);
                conversation.findViewById(R.id.toolbar_send).performClick();
                // Finds the stream id by name among the streams of user 10001, the id the pod
                // gives alice; get() throws if no stream has that name.
                String room = driver.server.state().streamsOf("10001").stream().filter(s -> title.equals(s.name())).findFirst().get().id;
                // Returns only once the pod holds a message in the room, so the search never runs
                // before the message is stored.
                await(() -> !driver.server.state().messagesOf(room).isEmpty());
                return;
            }
        }
        // Reached when no laid-out row carries the title; the title becomes the failure message.
        throw new AssertionError(title);
    }

    /** Types into the global search on a tab and returns the rows it shows. */
    private List<String> search(int tab, String text) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        search.mTabLayout.getTabAt(tab).select();
        // Runs the queued work of the tab change before text is typed into the search view.
        shadowOf(Looper.getMainLooper()).idle();
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText(text);
        // Moves the main looper clock forward by the debounce delay so a search held back for
        // DEBOUNCE_MS can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        MessageSearchFragment results = (MessageSearchFragment) search.mTabViewPageAdapter.getFragment(tab);
        // Waits for at least one row, so this helper cannot be used to check an empty result.
        await(() -> results.resultAdapter.getItemCount() > 0);
        return AppDriver.texts(AppDriver.laidOut(results.messageRecyclerView));
    }

    @Test
    public void aWordOfASentMessageFindsItDecrypted() throws Exception {
        send("Trading Desk", "Buy 100 at the open");
        // Tab 2 is the Messages tab in these tests.
        List<String> rows = search(2, "open");
        assertEquals("Trading Desk", rows.get(0));
        // Row 0 holds the room name and row 1 must end with the whole sent text, so the match came
        // back decrypted and not just as a token hit.
        assertTrue(rows.toString(), rows.get(1).endsWith("Buy 100 at the open"));
    }

    @Test
    public void aWordOfAPublishedPostFindsIt() throws Exception {
        main.findViewById(R.id.new_post_fab).performClick();
        Activity screen = follow(main);
        ((TextView) screen.findViewById(R.id.post_text)).setText("Quarterly numbers are out");
        shadowOf(screen).clickMenuItem(R.id.publish_post);
        // Publishing must finish the post screen before searching, or the post may not be on the
        // pod yet.
        await(screen::isFinishing);
        // Tab 3 is the Posts tab; the lower-case query must still find a post that begins with a
        // capital.
        List<String> rows = search(3, "quarterly");
        assertTrue(rows.toString(), rows.get(1).endsWith("Quarterly numbers are out"));
    }

    @Test
    public void aWordThatWasNotSentFindsNothing() throws Exception {
        send("Trading Desk", "Buy 100 at the open");
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        search.mTabLayout.getTabAt(2).select();
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText("close");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        // Two more seconds of idle time give a reply the chance to arrive, since the count below
        // is checked once and not awaited.
        AppDriver.idleFor(2000);
        assertEquals(0, ((MessageSearchFragment) search.mTabViewPageAdapter.getFragment(2)).resultAdapter.getItemCount());
    }
}
