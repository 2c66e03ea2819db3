/*
 * Checks global search opened from the main screen's search item: text is typed into the search
 * view, the main looper is advanced past the debounce pause, and the people or rooms tab's adapter
 * is read. openSearch signs in and follows the search item. searchPeople types, advances the
 * looper by SearchableDebouncer.DEBOUNCE_MS and awaits results on tab 0. Tests check a person
 * found by name, a room found on tab 1, and that clearing the field empties the people results.
 */
package com.torrotra.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/** Global search from the main screen's search button against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class GlobalSearchJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /**
     * Signs in as alice and returns the activity started by the search menu item, cast to
     * GlobalSearchActivity.
     */
    static GlobalSearchActivity openSearch() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_search);
        return (GlobalSearchActivity) follow(main);
    }

    static ContactSearchFragment searchPeople(GlobalSearchActivity search, String text) throws Exception {
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText(text);
        // The person stops typing: the search waits for that pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        // Position 0 of the pager adapter is the people fragment; the await ends only with at
        // least one result, so searchPeople suits only texts expected to match.
        ContactSearchFragment people = (ContactSearchFragment) search.mTabViewPageAdapter.getFragment(0);
        await(() -> people.mContactsAdapter.getItemCount() > 0);
        return people;
    }

    @Test
    public void typingANameFindsThatPerson() throws Exception {
        ContactSearchFragment people = searchPeople(openSearch(), "bob");
        assertEquals(1, people.mContactsAdapter.getItemCount());
        Contact bob = people.getContact(0);
        assertEquals("Bob Baker", bob.getPrettyName());
    }

    @Test
    public void theRoomsTabFindsARoomByName() throws Exception {
        GlobalSearchActivity search = openSearch();
        // The rooms tab is selected and the looper idled before typing, so the search is made with
        // that tab current.
        search.mTabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText("trading");
        // Advancing the looper by exactly the debounce interval lets the delayed search run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RoomSearchFragment rooms = (RoomSearchFragment) search.mTabViewPageAdapter.getFragment(1);
        await(() -> rooms.roomsAdapter.getItemCount() > 0);
        assertEquals(1, rooms.roomsAdapter.getItemCount());
        // roomName is read from the adapter's item, not from a laid-out row.
        assertEquals("Trading Desk", rooms.roomsAdapter.getItem(0).roomName);
    }

    @Test
    public void emptyingTheSearchFieldClearsTheResults() throws Exception {
        GlobalSearchActivity search = openSearch();
        ContactSearchFragment people = searchPeople(search, "bob");
        assertEquals(1, people.mContactsAdapter.getItemCount());
        // The clear button empties the field; after another debounce interval the people adapter
        // must drop to zero items.
        search.findViewById(R.id.search_clear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        await(() -> people.mContactsAdapter.getItemCount() == 0);
        assertEquals(0, people.mContactsAdapter.getItemCount());
    }
}
