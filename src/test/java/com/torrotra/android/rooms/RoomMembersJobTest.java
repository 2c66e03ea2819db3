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

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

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
        Activity add = addPeopleScreen();
        View screen = add.findViewById(R.id.fragment);
        CreateChatJobTest.pick(screen, "carol", "Carol Clark");
        shadowOf(add).clickMenuItem(R.id.save_contacts);
        await(() -> Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "carol")));
        assertTrue(Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "carol")));
    }

    @Test
    public void anOwnerMakesAMemberOwnerOnThePod() throws Exception {
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        RecyclerView members = details.findViewById(R.id.search_result);
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(members), "Bob Baker") != null);
        CreateChatJobTest.row(members, "Bob Baker").performLongClick();
        CreateChatJobTest.passes(100);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(details.getString(R.string.str_members_make_owner), choices.getAdapter().getItem(2).toString());
        choices.performItemClick(null, 2, 2);
        String room = Rooms.room(driver, "Trading Desk").id;
        CreateChatJobTest.passes(500);
        assertEquals("true", AppDriver.field(Rooms.asSeenBy(driver, "bob", "Bob-Pass-2", room), "isOwner"));
    }
}
