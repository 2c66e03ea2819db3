/*
 * Covers creating a room from the home screen's create-room button: naming it, picking members,
 * choosing settings on a second screen, confirming a public room, recovering from a taken name and
 * the disabled create item without a name. Each creating test signs in as alice, types a name and
 * taps the options menu's create item. It then polls roomNamed until one of alice's streams has
 * that name. Settings are chosen on their own screen; its result code and intent are handed back
 * to the form with receiveResult before the form creates the room. The server's view of settings
 * is read through Rooms.asSeenBy.
 */
package com.torrotra.android.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.rooms.create.CreateRoomActivity;
import com.torrotra.android.rooms.create.CreateRoomSettingsActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PodState;

/** Creating a room from the home screen's button, against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class CreateRoomJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Activity createRoomScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        main.findViewById(R.id.create_room_fab).performClick();
        Activity screen = follow(main);
        // Fails early if the button opened a screen other than the room form.
        assertEquals(CreateRoomActivity.class, screen.getClass());
        return screen;
    }

    private PodState.Stream roomNamed(String name) {
        // Only streams alice belongs to are searched, with an exact name match. The first match is
        // returned, and null if none.
        for (PodState.Stream st : driver.server.state().streamsOf(driver.server.state().userByName("alice").id)) {
            if (name.equals(st.name())) {
                return st;
            }
        }
        return null;
    }

    @Test
    public void aRoomWithAChosenNameIsCreatedOnThePod() throws Exception {
        Activity screen = createRoomScreen();
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Rates Desk");
        // An always-true wait lets the form react to the typed name. The last test shows the
        // create item becomes enabled only after such a wait.
        AppDriver.await(() -> true);
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        await(() -> roomNamed("Rates Desk") != null);
        PodState.Stream room = roomNamed("Rates Desk");
        assertNotNull(room);
        // The new stream must be of type ROOM and count its creator among its members.
        assertEquals("ROOM", room.type);
        assertTrue(room.members.contains(driver.server.state().userByName("alice").id));
    }

    @Test
    public void aRoomNameInOtherScriptsReachesThePodUnchanged() throws Exception {
        Activity screen = createRoomScreen();
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Équipe Москва");
        AppDriver.await(() -> true);
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        await(() -> roomNamed("Équipe Москва") != null);
        assertNotNull(roomNamed("Équipe Москва"));
    }

    @Test
    public void membersPickedInThePickerJoinTheRoomOnThePod() throws Exception {
        Activity screen = createRoomScreen();
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Credit Desk");
        // Tapping the members field opens the picker over the form.
        assertTrue(screen.findViewById(R.id.contacts_completion).requestFocus());
        // Half a second of clock lets the picker appear over the form before its frame is looked
        // up.
        CreateChatJobTest.passes(500);
        View picker = screen.findViewById(R.id.contacts_selection_frame);
        assertNotNull(picker);
        CreateChatJobTest.pick(picker, "bob", "Bob Baker");
        screen.findViewById(R.id.done_btn).performClick();
        CreateChatJobTest.passes(500);
        // After done, the picker's frame is gone from the view tree and the form is in front
        // again.
        assertNull(screen.findViewById(R.id.contacts_selection_frame));
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        await(() -> roomNamed("Credit Desk") != null);
        // The picked person must be a member on the server, not just a token on the form.
        assertTrue(roomNamed("Credit Desk").members.contains(driver.server.state().userByName("bob").id));
    }

    @Test
    public void optionsChosenBeforeCreationAreTheRoomsOnThePod() throws Exception {
        Activity screen = createRoomScreen();
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Quiet Desk");
        screen.findViewById(R.id.change_room_settings).performClick();
        Activity settings = follow(screen);
        assertEquals(CreateRoomSettingsActivity.class, settings.getClass());
        ((Switch) settings.findViewById(R.id.searchable_switch)).setChecked(true);
        ((Switch) settings.findViewById(R.id.allow_copy_switch)).setChecked(false);
        // Finishing sets the settings screen's result. receiveResult then hands its result code
        // and intent to the form, standing in for the system's result delivery.
        settings.finish();
        shadowOf(screen).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Lets the form apply the returned settings before its privacy text is read.
        CreateChatJobTest.passes(100);
        // The form tells the privacy chosen there (private by default).
        assertEquals(screen.getString(R.string.str_room_private), ((TextView) screen.findViewById(R.id.privacy_status)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        await(() -> roomNamed("Quiet Desk") != null);
        // The room is fetched as its creator. field reads one named field of that response as a
        // string, so the assertions compare strings.
        String room = Rooms.asSeenBy(driver, "alice", "Alice-Pass-1", roomNamed("Quiet Desk").id);
        assertEquals("false", AppDriver.field(room, "discoverable"));
        assertEquals("true", AppDriver.field(room, "copyDisabled"));
        assertEquals("false", AppDriver.field(room, "publicRoom"));
    }

    @Test
    public void aPublicRoomIsCreatedWithItsHistoryShared() throws Exception {
        Activity screen = createRoomScreen();
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Open Desk");
        screen.findViewById(R.id.change_room_settings).performClick();
        Activity settings = follow(screen);
        ((RadioButton) settings.findViewById(R.id.public_rb)).setChecked(true);
        // Only the public option is chosen here. History sharing is not set on the settings
        // screen, yet it is expected to be on afterwards.
        settings.finish();
        shadowOf(screen).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        CreateChatJobTest.passes(100);
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        // A public room is confirmed first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirmation's choices are rows of a RecyclerView, so the yes row is found by its
        // text once the list is laid out.
        RecyclerView options = AppDriver.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.options_recycler_view));
        CreateChatJobTest.row(options, screen.getString(R.string.room_confirmation_dialog_yes)).performClick();
        await(() -> roomNamed("Open Desk") != null);
        String room = Rooms.asSeenBy(driver, "alice", "Alice-Pass-1", roomNamed("Open Desk").id);
        assertEquals("true", AppDriver.field(room, "publicRoom"));
        assertEquals("true", AppDriver.field(room, "shareHistoryEnabled"));
    }

    @Test
    public void aTakenNameGetsAnAlertAndTheFormStaysUsable() throws Exception {
        Activity screen = createRoomScreen();
        EditText name = screen.findViewById(R.id.room_name_edit_text);
        // A name that already exists among the server's rooms, so creating it conflicts.
        name.setText("Trading Desk");
        AppDriver.await(() -> true);
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        // The pod answers 409: the app tells so in an alert.
        await(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("a room with this name exists"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CreateChatJobTest.passes(100);
        // The positive button closes the alert and leaves the form open with its name field.
        assertFalse(alert.isShowing());
        name.setText("Trading Desk Two");
        AppDriver.await(() -> true);
        // A second create with a new name must succeed, proving the form still works after the
        // error.
        shadowOf(screen).clickMenuItem(R.id.menu_create_room);
        await(() -> roomNamed("Trading Desk Two") != null);
        assertNotNull(roomNamed("Trading Desk Two"));
    }

    @Test
    public void withoutANameTheRoomCannotBeCreated() throws Exception {
        Activity screen = createRoomScreen();
        // The menu object is kept, and the same item's state is read before and after a name is
        // typed.
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menu_create_room).isEnabled());
        ((EditText) screen.findViewById(R.id.room_name_edit_text)).setText("Rates Desk");
        AppDriver.await(() -> true);
        assertTrue(menu.findItem(R.id.menu_create_room).isEnabled());
    }
}
