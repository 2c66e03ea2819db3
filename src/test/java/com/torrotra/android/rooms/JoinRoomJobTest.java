/*
 * Searches rooms from the home screen's search, taps a result, then checks the server's member and
 * request lists and which screen the search starts. tapFoundRoom signs in, opens search, selects
 * the rooms tab at index 1, types the query, moves the clock past the debounce and clicks the
 * result row. For the private room "Trading Desk" a dialog asks whether to request access.
 * Declining changes nothing on the server; confirming puts the user in the room's requested list
 * but not among its members. For a public room the user is added as a member and the room's screen
 * opens with its id.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.search.GlobalSearchActivity;
import com.torrotra.android.search.GlobalSearchView;
import com.torrotra.android.search.RoomSearchFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PodState;

/** Joining a public room found by the search's rooms tab; asking for access to a private one. */
@RunWith(AppTestRunner.class)
public class JoinRoomJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Signs in and taps the room the rooms tab of the search finds for the text. */
    private static GlobalSearchActivity tapFoundRoom(String user, String password, String text, String name) throws Exception {
        MainActivity main = AppDriver.signIn(user, password);
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        // Index 1 is the rooms tab. The same index is used on the pager adapter to get that tab's
        // fragment.
        search.mTabLayout.getTabAt(1).select();
        CreateChatJobTest.passes(100);
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText(text);
        // Moving the clock by the debounce delay makes the typed query's search fire.
        CreateChatJobTest.passes(SearchableDebouncer.DEBOUNCE_MS);
        RoomSearchFragment rooms = (RoomSearchFragment) search.mTabViewPageAdapter.getFragment(1);
        RecyclerView list = rooms.getView().findViewById(R.id.search_result);
        // Polls until the result row with the room's name is laid out, then clicks it.
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(list), name) != null);
        CreateChatJobTest.row(list, name).performClick();
        return search;
    }

    @Test
    public void aPrivateRoomIsNotJoinedWhenTheAccessRequestIsDeclined() throws Exception {
        // The room's id is read from the server's state before any UI step, so later membership
        // checks look up that stream.
        String room = Rooms.room(driver, "Trading Desk").id;
        GlobalSearchActivity search = tapFoundRoom("carol", "Carol-Pass-3", "trading", "Trading Desk");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog after tapping a private room must be the access-request prompt,
        // identified by its title text.
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains(search.getString(R.string.str_room_alert_request_join_title)));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CreateChatJobTest.passes(1000);
        // Clock and background idling both run, so a join or request sent by mistake would already
        // show on the server.
        AppDriver.idleFor(1000);
        assertFalse(driver.server.state().stream(room).members.contains(Rooms.id(driver, "carol")));
        // No screen was started, so the room was not opened.
        assertNull(AppDriver.started(search));
    }

    @Test
    public void aPrivateRoomConfirmedIsAskedForOnThePodAndNotJoined() throws Exception {
        PodState.Stream room = Rooms.room(driver, "Trading Desk");
        String carol = Rooms.id(driver, "carol");
        GlobalSearchActivity search = tapFoundRoom("carol", "Carol-Pass-3", "trading", "Trading Desk");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until carol's id appears in the requested list of the stream object read before
        // the tap.
        await(() -> room.requested.contains(carol));
        assertTrue(room.requested.contains(carol));
        // Idles after the request so that a later membership change would have time to show before
        // the next check.
        AppDriver.idleFor(1000);
        assertFalse(room.members.contains(carol));
        assertNull(AppDriver.started(search));
    }

    @Test
    public void aPublicRoomFoundBySearchIsJoinedOnThePod() throws Exception {
        String room = Rooms.room(driver, "Announcements").id;
        // Carol left the public room earlier.
        driver.as("carol", "Carol-Pass-3").call("room/removeMember", "threadId=" + room);
        assertFalse(driver.server.state().stream(room).members.contains(Rooms.id(driver, "carol")));
        GlobalSearchActivity search = tapFoundRoom("carol", "Carol-Pass-3", "announce", "Announcements");
        // Polls the server's current state until the removed user is a member again.
        await(() -> driver.server.state().stream(room).members.contains(Rooms.id(driver, "carol")));
        assertTrue(driver.server.state().stream(room).members.contains(Rooms.id(driver, "carol")));
        await(() -> AppDriver.started(search) != null);
        // The screen started from search must carry the joined room's id as its stream_id extra.
        assertEquals(room, AppDriver.started(search).getStringExtra("stream_id"));
    }
}
