/*
 * Follows the path from a room's members list to a member's profile and on to that member's rooms.
 * As alice, the test opens the Trading Desk details, taps the Bob Baker row and waits for the
 * profile to show his name. It then taps the rooms button and expects both Trading Desk and
 * Announcements listed; each hop asserts the class of the activity it followed to.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.profile.ProfileActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rooms of a room member, from his profile. */
@RunWith(AppTestRunner.class)
public class UserRoomsJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void aMembersProfileListsTheRoomsHeIsIn() throws Exception {
        Activity details = Rooms.details("alice", "Alice-Pass-1", "Trading Desk");
        RecyclerView members = details.findViewById(R.id.search_result);
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(members), "Bob Baker") != null);
        CreateChatJobTest.row(members, "Bob Baker").performClick();
        Activity profile = follow(details);
        assertEquals(ProfileActivity.class, profile.getClass());
        TextView name = profile.findViewById(R.id.pretty_name);
        // Waiting for the name means the profile has loaded from the pod before its rooms button
        // is used.
        await(() -> "Bob Baker".contentEquals(name.getText()));
        profile.findViewById(R.id.rooms_button).performClick();
        Activity rooms = follow(profile);
        assertEquals(UserRoomsActivity.class, rooms.getClass());
        RecyclerView list = rooms.findViewById(R.id.room_list);
        // Only Announcements is awaited; once that row shows, Trading Desk is asserted without a
        // further wait.
        await(() -> CreateChatJobTest.row(AppDriver.laidOut(list), "Announcements") != null);
        assertNotNull(CreateChatJobTest.row(list, "Trading Desk"));
        assertNotNull(CreateChatJobTest.row(list, "Announcements"));
    }
}
