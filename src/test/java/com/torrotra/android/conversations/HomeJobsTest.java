/*
 * Signs Alice into the home screen and drives its conversation list through the list's own
 * handlers, then checks the screen and the pod's stream state. It covers tab names, unread counts
 * after a refresh, markdown stripped from previews, a date label across local midnight, muting by
 * a left swipe, and hiding by a right swipe with undo. Swipes and pulls are fed in by reflection,
 * straight to the ItemTouchHelper callback and the SwipeRefreshLayout listener, bypassing touch
 * handling. Each test gets its own AppDriver from startServer.
 */
package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.titles;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.modules.ui.conversations.ConversationItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.server.PodState;

/** The home screen: its tabs, refreshing the conversations with their unread counts, mute and hide. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private PodState.Stream stream(String name) {
        // Searches the streams of id 10001; a name match wins, and for the name Bob Baker any IM
        // stream also matches, since && binds tighter than ||.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if (name.equals(st.name()) || "IM".equals(st.type) && name.equals("Bob Baker")) {
                return st;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Finds the laid-out row with that exact title, failing if none is on screen.
     */
    private static View row(MainActivity main, String title) {
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.conversation_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.conversation_item_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A finished swipe of a row, as the list's touch helper reports it. */
    private static void swipe(MainActivity main, String title, int direction) throws Exception {
        await(() -> titles(main).contains(title));
        RecyclerView list = main.findViewById(R.id.conversation_list);
        // The ItemTouchHelper is attached to the list as an item decoration, which is how it is
        // found here.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // Reads ItemTouchHelper's private mCallback field to reach the app's swipe handler
                // and call onSwiped on the row's ViewHolder.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.getChildViewHolder(row(main, title)), direction);
                return;
            }
        }
        throw new AssertionError("the list takes no swipes");
    }

    /**
     * A pull that lets go past the threshold: the list hears of it when the spinner has settled,
     * an animation that runs only when drawn, so the test tells the list's listener itself.
     */
    private static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Puts the layout in the refreshing state a real pull would reach before its listener is
        // called.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void theHomeShowsItsTabsAndARefreshCountsWhatBobSent() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        TabLayout tabLayout = main.findViewById(R.id.sliding_tabs);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getCustomView().getContentDescription()));
        }
        // containsAll checks the names only, not the tabs' order or count.
        assertTrue(tabs.toString(), tabs.containsAll(List.of("Chats", "Bookmarks", "Following", "Signals")));
        await(() -> titles(main).contains("Bob Baker"));
        SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        // The initial refresh must end before Bob's messages are sent, so that the pull below is
        // the refresh that counts them.
        await(() -> !refresh.isRefreshing());
        for (String text : new String[] {"One", "Two"}) {
            String payload = "{\"threadId\":\"" + stream("Bob Baker").id + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
            driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        }
        pullToRefresh(main);
        // The unread badge must read exactly 2, one for each message Bob sent.
        await(() -> "2".equals(((TextView) row(main, "Bob Baker").findViewById(R.id.conversation_item_incoming_state)).getText().toString()));
        TextView unread = row(main, "Bob Baker").findViewById(R.id.conversation_item_incoming_state);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
    }

    @Test
    public void aPreviewAfterTwoAdjacentUnderscoresStillShowsTheNextItalicWithoutItsMarkers() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity chat = ConversationJobsTest.open(main, "Bob Baker");
        // The text has an empty __ pair before an _this_ italic; the preview must drop both pairs
        // of markers and keep the rest.
        ConversationJobsTest.send(chat, "Fill in the __ and read _this_ first");
        await(() -> !driver.server.state().messagesOf(stream("Bob Baker").id).isEmpty());
        // Finishing the chat returns to the home screen, whose list is then refreshed to pick up
        // the new last message.
        chat.finish();
        SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        await(() -> !refresh.isRefreshing());
        pullToRefresh(main);
        // Waits for a preview ending in first, the new message, before comparing the whole string;
        // the double space where __ stood is expected.
        await(() -> preview(main, "Bob Baker").endsWith("first"));
        assertEquals("Fill in the  and read this first", preview(main, "Bob Baker"));
    }

    @Test
    public void aMessageSentBeforeLocalMidnightShowsAsYesterday() throws Exception {
        String payload = "{\"threadId\":\"" + stream("Bob Baker").id + "\",\"text\":\"Late\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        // Bob wrote an hour ago; on Alice's device it is now half past midnight.
        long now = System.currentTimeMillis();
        // Backdates the pod's stored message by exactly one hour.
        driver.server.state().messagesOf(stream("Bob Baker").id).get(0).data.put("ingestionDate", now - 3600_000L);
        // Offset in minutes, from 0 to 1439, that makes the local clock read 00:30 now: now /
        // 60000 counts minutes since the epoch, whose days are whole 1440-minute blocks. At 14:00
        // UTC, 30 - 840 = -810, and (-810 + 1440) % 1440 = 630, so +10:30 gives 00:30.
        int minutes = (int) (((30 - now / 60000) % 1440 + 1440) % 1440);
        TimeZone zone = TimeZone.getDefault();
        // Offsets above 720 minutes become negative to stay within 12 hours. At 09:00 UTC, 930
        // becomes -510, or -8:30, again giving 00:30. The message, at 23:30 the day before, then
        // reads as yesterday.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((minutes > 720 ? minutes - 1440 : minutes) * 60)));
        try {
            MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
            String yesterday = main.getString(R.string.generic_token_yesterday);
            await(() -> titles(main).contains("Bob Baker") && yesterday.equals(datetime(main, "Bob Baker")));
            assertEquals(yesterday, datetime(main, "Bob Baker"));
        } finally {
            // Restores the JVM-wide default time zone even when the test fails.
            TimeZone.setDefault(zone);
        }
    }

    private static String datetime(MainActivity main, String title) {
        return ((TextView) row(main, title).findViewById(R.id.conversation_item_datetime)).getText().toString();
    }

    private static String preview(MainActivity main, String title) {
        return ((TextView) row(main, title).findViewById(R.id.conversation_item_subtitle)).getText().toString();
    }

    @Test
    public void aConversationSwipedLeftIsMutedOnThePodAndUnmutedByASecondSwipe() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        swipe(main, "Trading Desk", ItemTouchHelper.LEFT);
        await(() -> stream("Trading Desk").mutedFor.contains("10001"));
        assertTrue(stream("Trading Desk").mutedFor.contains("10001"));
        // The row is bound anew as muted before the next swipe.
        RecyclerView list = main.findViewById(R.id.conversation_list);
        // Waits for the adapter to report the row muted, so the second swipe starts from the muted
        // state and unmutes.
        await(() -> Boolean.TRUE.equals(((ConversationItemAdapter) list.getAdapter())
                .isMuted(list.getChildViewHolder(row(main, "Trading Desk")).getBindingAdapterPosition())));
        swipe(main, "Trading Desk", ItemTouchHelper.LEFT);
        await(() -> !stream("Trading Desk").mutedFor.contains("10001"));
        assertFalse(stream("Trading Desk").mutedFor.contains("10001"));
    }

    @Test
    public void aConversationSwipedRightIsHiddenOnThePodUntilTheUndo() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        swipe(main, "Announcements", ItemTouchHelper.RIGHT);
        await(() -> stream("Announcements").hiddenFor.contains("10001") && !titles(main).contains("Announcements"));
        assertTrue(stream("Announcements").hiddenFor.contains("10001"));
        assertFalse(titles(main).toString(), titles(main).contains("Announcements"));
        // The undo is the snackbar's action button, found in the window's decor view.
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Undo must both clear the pod's hidden mark and bring the row back.
        await(() -> !stream("Announcements").hiddenFor.contains("10001") && titles(main).contains("Announcements"));
        assertFalse(stream("Announcements").hiddenFor.contains("10001"));
        assertTrue(titles(main).toString(), titles(main).contains("Announcements"));
    }
}
