/*
 * Drives a room's details tab through the UI and checks the outcome in the pod's state: a new name
 * and description are saved, a blank or flagged name is refused, a member leaves, and the owner
 * deactivates the room after first declining and then confirming. Each test gets a fresh driver
 * and server, opens the tab through roomTab and acts on views or dialogs. It then waits with await
 * until the pod reflects the change before asserting. The room is read back through the bob
 * account's session, either by the field helper or by Rooms.asSeenBy.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torrotra.android.R;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A room's details tab: its owner changes name and description; the checks on them. */
@RunWith(AppTestRunner.class)
public class RoomDetailsJobTest {

    /**
     * Created by startServer before each test and stopped after it; the Rooms helpers read its
     * server state.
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

    /** The details screen of Trading Desk on its room tab, once the pod's details show. */
    static Activity roomTab(String user, String password) throws Exception {
        Activity details = Rooms.details(user, password, "Trading Desk");
        // The members tab shows the pod's details of the room first.
        RecyclerView members = details.findViewById(R.id.search_result);
        // Waits until the members list has laid out a Bob Baker row, that is until the pod's
        // answer has reached the screen, before the tab switch.
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(members), "Bob Baker") != null);
        TabLayout tabs = details.findViewById(R.id.sliding_tabs);
        // Index 2 selects the tab that holds the room name and description fields used by update.
        tabs.getTabAt(2).select();
        CreateChatJobTest.passes(500);
        // The field exists only once that tab's view is built, and its text is the room's current
        // name, so this also proves the form was filled from the pod.
        await(() -> details.findViewById(R.id.room_name) != null
                && "Trading Desk".equals(((TextView) details.findViewById(R.id.room_name)).getText().toString()));
        return details;
    }

    /**
     * Types both values, rebuilds the options menu and clicks update_room; empty strings go
     * through as they are, which the missing-name test relies on.
     */
    private void update(Activity details, String name, String description) throws Exception {
        ((EditText) details.findViewById(R.id.room_name)).setText(name);
        ((EditText) details.findViewById(R.id.room_desc)).setText(description);
        // The menu is rebuilt after the edits and before the click, so the click hits the menu as
        // it stands for the new text.
        details.invalidateOptionsMenu();
        CreateChatJobTest.passes(100);
        shadowOf(details).clickMenuItem(R.id.update_room);
        CreateChatJobTest.passes(500);
    }

    @Test
    public void theOwnersNewNameAndDescriptionAreSavedOnThePod() throws Exception {
        Activity details = roomTab("alice", "Alice-Pass-1");
        update(details, "Rates Trading", "Rates and swaps");
        // Rooms.room matches by name and returns null until the rename reaches the server state,
        // so polling the new name waits for the save.
        await(() -> Rooms.room(driver, "Rates Trading") != null);
        // Reading through another user's session shows the values stored on the pod, not the ones
        // still typed on the screen.
        String room = Rooms.asSeenBy(driver, "bob", "Bob-Pass-2", Rooms.room(driver, "Rates Trading").id);
        assertEquals("Rates and swaps", AppDriver.field(room, "description"));
        // field returns strings from the JSON answer, hence the comparison with "true".
        assertEquals("true", AppDriver.field(room, "discoverable"));
    }

    @Test
    public void aNameMissingOrProfaneIsNotSaved() throws Exception {
        Activity details = roomTab("alice", "Alice-Pass-1");
        // dialogTexts gathers the texts of every shown dialog fragment, so any dialog at all ends
        // the wait and the next line checks it is the required-name one.
        update(details, "", "Daily desk talk");
        await(() -> !Rooms.dialogTexts(details).isEmpty());
        assertTrue(Rooms.dialogTexts(details).contains(details.getString(R.string.str_room_name_required)));
        // Second attempt on the same screen: a flagged word must bring up the profanity warning's
        // wrapper instead of a save.
        update(details, "badword desk", "Daily desk talk");
        View warning = details.findViewById(R.id.profanity_view).findViewById(R.id.wrapper);
        await(() -> warning.isShown());
        assertTrue(warning.isShown());
        // A save that must not happen cannot be awaited, so fixed pauses give any wrongful save
        // time to land before the old name is checked.
        CreateChatJobTest.passes(1000);
        AppDriver.idleFor(1000);
        assertEquals("Trading Desk", Rooms.room(driver, "Trading Desk").name());
    }

    @Test
    public void aMemberLeavesTheRoom() throws Exception {
        // The bob account is a member here, so the action button is expected to lead to leaving;
        // for the owner the same button deactivates the room.
        Activity details = roomTab("bob", "Bob-Pass-2");
        details.findViewById(R.id.room_action_button).performClick();
        CreateChatJobTest.passes(100);
        Rooms.press(details, DialogInterface.BUTTON_POSITIVE);
        await(() -> !Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "bob")));
        assertFalse(Rooms.room(driver, "Trading Desk").members.contains(Rooms.id(driver, "bob")));
        // After leaving, the details screen is expected to finish itself.
        await(details::isFinishing);
        assertTrue(details.isFinishing());
    }

    @Test
    public void theOwnerDeactivatesTheRoomOnceConfirmed() throws Exception {
        Activity details = roomTab("alice", "Alice-Pass-1");
        // The id is taken before acting, as field queries the pod by id.
        String room = Rooms.room(driver, "Trading Desk").id;
        details.findViewById(R.id.room_action_button).performClick();
        CreateChatJobTest.passes(100);
        // Declining must change nothing; as there is no change to await, a fixed pause precedes
        // the check that the room is still active.
        Rooms.press(details, DialogInterface.BUTTON_NEGATIVE);
        CreateChatJobTest.passes(1000);
        AppDriver.idleFor(1000);
        assertEquals("true", field(room, "active"));
        details.findViewById(R.id.room_action_button).performClick();
        CreateChatJobTest.passes(100);
        Rooms.press(details, DialogInterface.BUTTON_POSITIVE);
        await(() -> "false".equals(field(room, "active")));
        assertEquals("false", field(room, "active"));
    }

    /**
     * Reads one field of the room as the bob session sees it; a checked exception becomes an
     * AssertionError, so the await condition can call it and a failed call fails the test.
     */
    private String field(String room, String name) {
        try {
            return AppDriver.field(Rooms.asSeenBy(driver, "bob", "Bob-Pass-2", room), name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
