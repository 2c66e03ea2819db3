/*
 * Checks a room's member management against the pod: saving on the add-people screen is enabled
 * only once someone is picked, a picked person becomes a member, and a member's long-press menu
 * removes him or makes him owner. Tests reach the screen through Rooms.details as the alice
 * account and act through the UI. They then await the change in the server's stream state or in
 * the pod's answer for the bob session. memberAction picks a menu entry by position but checks its
 * label first, so a reordered menu fails the test instead of running another action.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.details.AddParticipantActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A room's members: adding people, making a member owner. */
@RunWith(AppTestRunner.class)
public class RoomMembersJobTest {

    /**
     * Created per test by startServer and stopped by stopServer.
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

    /**
     * Opens the details screen, clicks add_member and follows to the activity it starts, failing
     * unless that is the add-participant screen.
     */
    private Activity addPeopleScreen() throws Exception {
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        CreateChatJobTest.passes(500);
        shadowOf(details).clickMenuItem(R.id.add_member);
        Activity add = follow(details);
        assertEquals(AddParticipantActivity.class, add.getClass());
        return add;
    }

    @Test
    public void withNobodyPickedNobodyCanBeAdded() throws Exception {
        Activity add = addPeopleScreen();
        assertFalse(shadowOf(add).getOptionsMenu().findItem(R.id.save_contacts).isEnabled());
        CreateChatJobTest.pick(add.findViewById(R.id.fragment), "carol", "Carol Clark");
        assertTrue(shadowOf(add).getOptionsMenu().findItem(R.id.save_contacts).isEnabled());
    }

    @Test
    public void anAddedPersonIsAMemberOfTheRoomOnThePod() throws Exception {
        // Carol asked for access to the private room (how an owner grants it: adding her)
        driver.as("carol", "Carol-Pass-3").call("room/join", "threadId=" + Rooms.room(driver, "Trading Desk").id);
        // The join request sent just above leaves the room with a pending request; the last
        // assertion checks that adding carol also empties the requested list.
        Activity add = addPeopleScreen();
        View screen = add.findViewById(R.id.fragment);
        CreateChatJobTest.pick(screen, "carol", "Carol Clark");
        // Saving sends the picks to the pod; membership is then polled in the server state by user
        // id.
        shadowOf(add).clickMenuItem(R.id.save_contacts);
        await(() -> Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "carol")));
        assertTrue(Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "carol")));
        assertTrue(Rooms.room(driver, "Trading Desk").requested.isEmpty());
    }

    /** Long-presses a member on the room's members tab and picks an action of the menu. */
    private static void memberAction(Activity details, String member, int action, int label) {
        // search_result is the members list; laidOut runs before each row lookup so its children
        // exist.
        RecyclerView members = details.findViewById(R.id.search_result);
        try {
            await(() -> CreateChatJobTest.row(AppDriver.laidOut(members), member) != null);
        } catch (InterruptedException e) {
            // await can throw InterruptedException; wrapping it keeps this helper free of a throws
            // clause.
            throw new AssertionError(e);
        }
        // A long click opens the member's actions as an AlertDialog, read next through
        // ShadowDialog.getLatestDialog, so no other dialog may open in between.
        CreateChatJobTest.row(members, member).performLongClick();
        CreateChatJobTest.passes(100);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // action is a list position: 1 is expected to read str_room_remove and 2
        // str_members_make_owner, and a mismatch fails before anything is clicked.
        assertEquals(details.getString(label), choices.getAdapter().getItem(action).toString());
        // With a null view and the position as id, performItemClick runs the list's click listener
        // as a tap would.
        choices.performItemClick(null, action, action);
    }

    @Test
    public void anOwnerRemovesAMemberFromTheRoomOnThePod() throws Exception {
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        memberAction(details, "Bob Baker", 1, R.string.str_room_remove);
        await(() -> !Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "bob")));
        assertFalse(Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "bob")));
    }

    @Test
    public void anOwnerMakesAMemberOwnerOnThePod() throws Exception {
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        memberAction(details, "Bob Baker", 2, R.string.str_members_make_owner);
        String room = Rooms.room(driver, "Trading Desk").id;
        // Ownership is asked of the pod from the bob session itself, since isOwner reports on the
        // session's own user.
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        await(() -> isOwner(bob, room));
        assertTrue(isOwner(bob, room));
    }

    /** Whether the pod answers the user of this session as the room's owner. */
    private static boolean isOwner(AppDriver.Pod pod, String room) {
        try {
            // Only the exact string "true" counts as owner; any other value means not owner, while
            // a failed call is rethrown as an AssertionError.
            return "true".equals(AppDriver.field(pod.call("maestro/RoomManager", "action=findrooms&threadid=" + room), "isOwner"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
