/*
 * Exercises meeting links and a room's dial-in details against the server. A link is handed to the
 * splash screen as an intent, and the tests follow the activities it starts, checking membership
 * in the server state or the error toast. The dial-in tests configure entitlements in the server
 * state before opening alice's room tab through Router, then read the fragment's fields directly;
 * without those entitlements the dial-in layout stays hidden. The last test points the real-time
 * client at the server's local port and watches the home-list subtitle while bob starts and stops
 * a meeting.
 */
package com.torrotra.android.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsActivity;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.utils.Router;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import stubs.server.PodState;

/** Meetings: a meeting link joins its room; a room's dial-in and meeting-link details. */
@RunWith(AppTestRunner.class)
public class MeetingsJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** The person taps a meeting link for {@code streamId} while signed in. */
    private static Activity meetingLink(String streamId) throws Exception {
        // The id arrives in standard Base64 and the link carries it as URL-safe Base64 without
        // wrapping or padding, so + and / become - and _ and trailing = signs are dropped.
        String id = Base64.encodeToString(Base64.decode(streamId, Base64.DEFAULT), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The link is the intent's data for SplashActivity, as a tap on it would deliver; the
        // activity the splash starts is returned.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setData(Uri.parse("app://start_meeting?streamType=CHATROOM&streamId=" + id));
        return follow(AppDriver.launch(link));
    }

    @Test
    public void aMeetingLinkJoinsItsRoomAndOpensIt() throws Exception {
        // The bob session creates a public room through the pod's API, so alice is not yet a
        // member; the answer's threadId names it.
        String created = driver.as("bob", "Bob-Pass-2").call("maestro/api/v1/streams", "name=Morning+Call&publicRoom=true");
        String roomId = AppDriver.field(created, "threadId");
        AppDriver.signIn("alice", "Alice-Pass-1");
        // User id 10001 is checked absent first so that the membership awaited later can only come
        // from the link.
        assertFalse(driver.server.state().stream(roomId).members.contains("10001"));
        Activity main = meetingLink(roomId);
        assertEquals(MainActivity.class, main.getClass());
        Activity conversation = follow(main);
        assertEquals(ConversationsActivity.class, conversation.getClass());
        // The join is checked in the server state, not on the screen.
        await(() -> driver.server.state().stream(roomId).members.contains("10001"));
        assertTrue(driver.server.state().stream(roomId).members.contains("10001"));
    }

    @Test
    public void aMeetingLinkToNoRoomIsRefused() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        // The test expects no room for this id, so the link must end in the generic server-error
        // toast.
        Activity main = meetingLink("bm9TdWNoUm9vbUhlcmUx");
        String error = main.getString(R.string.str_generic_error_server);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Refusal must start nothing further from the main screen: AppDriver.started is expected
        // to report no activity.
        assertEquals(null, AppDriver.started(main));
    }

    /** Alice's details screen of the room, at its room tab. */
    private RoomDetailsFragment roomDetails(String roomId) throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The details screen is started directly through Router as a room, skipping the
        // conversation list; the room fragment is then picked out of the activity's fragments.
        Router.startConversationDetailsActivity(main, roomId, ConversationThread.ThreadType.ConversationThreadTeam,
                ConversationDetailsActivity.DetailType.ROOM);
        ConversationDetailsActivity details = (ConversationDetailsActivity) follow(main);
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomDetailsFragment) return (RoomDetailsFragment) f;
        }
        throw new AssertionError("no room tab");
    }

    /**
     * Finds a room by name among the streams of user 10001 in the server state; unlike Rooms.room
     * it fails with the name instead of returning null.
     */
    private String roomId(String name) {
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if (name.equals(st.name())) return st.id;
        }
        throw new AssertionError(name);
    }

    @Test
    public void aRoomsDetailsShowTheDialInNumbersAccessCodeAndMeetingLink() throws Exception {
        // Entitlements are set in the server state before the screen opens, so its first load sees
        // them.
        Map<String, Object> entitlements = new HashMap<>();
        entitlements.put("canUseDialIn", true);
        entitlements.put("canFetchMeetingLinks", true);
        driver.server.state().configure("entitlements", entitlements);
        RoomDetailsFragment room = roomDetails(roomId("Trading Desk"));
        // The copy button and access code appear only after the pod answers, so both are awaited
        // together.
        await(() -> room.copyLinkButton.getVisibility() == View.VISIBLE && room.accessCode.getText().length() > 0);
        assertEquals(View.VISIBLE, room.dialInInfoLayout.getVisibility());
        // The access code must be exactly nine digits, the PIN field six characters, and the
        // numbers list two rows.
        assertTrue(room.accessCode.getText().toString().matches("[0-9]{9}"));
        assertEquals(6, room.pinEditText.getText().length());
        RecyclerView numbers = AppDriver.laidOut(room.numbersRecyclerView);
        assertEquals(2, numbers.getChildCount());
        room.copyLinkButton.performClick();
        ClipboardManager clipboard = room.requireContext().getSystemService(ClipboardManager.class);
        String link = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
        // The copied link must be https and end in /meet/ plus the shown code; a code of 123456789
        // gives a link ending /meet/123456789. The link doubles as the failure message.
        assertTrue(link, link.startsWith("https://") && link.endsWith("/meet/" + room.accessCode.getText()));
    }

    @Test
    public void tappingADialInNumberCallsItAndSendsTheAccessCodeWithItsPoundKey() throws Exception {
        // Only dial-in is granted here; tapping a number needs no meeting-link entitlement.
        Map<String, Object> entitlements = new HashMap<>();
        entitlements.put("canUseDialIn", true);
        driver.server.state().configure("entitlements", entitlements);
        RoomDetailsFragment room = roomDetails(roomId("Trading Desk"));
        await(() -> room.accessCode.getText().length() > 0);
        // CALL_PHONE is granted in the shadow application before the tap, which is expected to
        // start an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        AppDriver.laidOut(room.numbersRecyclerView).getChildAt(0).performClick();
        Intent call = AppDriver.started(room.requireActivity());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        String dialed = call.getData().getSchemeSpecificPart();
        // The dial string must end with two commas, the code and #; code 123456789 gives
        // ...,,123456789#. Commas are dialer pauses before the code is keyed.
        assertTrue(dialed, dialed.endsWith(",," + room.accessCode.getText() + "#"));
    }

    @Test
    public void withoutTheDialInEntitlementNoDetailsAreShown() throws Exception {
        RoomDetailsFragment room = roomDetails(roomId("Trading Desk"));
        // No change is expected to await, so a fixed 2000 idle precedes the checks for a hidden
        // layout and an empty code.
        AppDriver.idleFor(2000);
        assertEquals(View.GONE, room.dialInInfoLayout.getVisibility());
        assertEquals("", room.accessCode.getText().toString());
    }

    /** The subtitle of the home list's row titled {@code title}, or null. */
    private static String subtitle(MainActivity main, String title) {
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.conversation_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.conversation_item_title)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.conversation_item_subtitle)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aMeetingBobStartsInARoomIsShownOnAlicesHomeListUntilHeStopsIt() throws Exception {
        // The real-time client's origin comes from this system property; the finally block clears
        // it so later tests don't inherit it.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
        try {
            MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
            AppDriver.startRealTime();
            String started = main.getString(R.string.conversation_conference_started);
            await(() -> subtitle(main, "Trading Desk") != null);
            // Before any meeting the subtitle must differ from the started text, so the later
            // match cannot be left over.
            assertNotEquals(started, subtitle(main, "Trading Desk"));
            AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
            // Room ids are Base64 and may hold +, / or =, which would break the form values, so
            // the id is URL-encoded.
            String room = URLEncoder.encode(roomId("Trading Desk"), "UTF-8");
            bob.call("api/v1/settings/webrtc/screensharing/jitsi/initiate", "streamId=" + room + "&roomId=" + room);
            // The subtitle changes only once the start reaches alice's client, so it is awaited.
            await(() -> started.equals(subtitle(main, "Trading Desk")));
            assertEquals(started, subtitle(main, "Trading Desk"));
            // Stopping takes only the room id; the subtitle must then move away from the started
            // text.
            bob.call("api/v1/settings/webrtc/screensharing/stop", "roomId=" + room);
            await(() -> !started.equals(subtitle(main, "Trading Desk")));
            assertNotEquals(started, subtitle(main, "Trading Desk"));
        } finally {
            System.clearProperty("pubnub.origin");
        }
    }
}
