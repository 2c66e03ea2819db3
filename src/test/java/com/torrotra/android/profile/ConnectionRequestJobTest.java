/*
 * Checks the connection request flow on a pod configured as public. bobsProfile signs alice in,
 * searches for bob and opens his profile from the first result. Each test then taps the chat
 * button and answers the confirmation dialog. It reads the pod's connection record from alice
 * (10001) to bob (10002).
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.search.GlobalSearchActivity;
import com.torrotra.android.search.GlobalSearchView;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A connection request on a public pod (where colleagues must connect before chatting): found by
 * search, the other user's profile offers it.
 */
@RunWith(AppTestRunner.class)
public class ConnectionRequestJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Set before any sign-in, so the app meets a public pod from the start.
        driver.server.state().configure("publicPod", true);
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Activity bobsProfile() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText("bob");
        // Advancing the main looper by the debounce delay lets the typed query fire instead of
        // waiting for more keystrokes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = search.mTabViewPageAdapter.getFragment(0).getView().findViewById(R.id.search_result);
        await(() -> results.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 480 x 800 makes the RecyclerView bind its rows as child
        // views; without it getChildAt(0) would have no row to click.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        // Not connected on a public pod: the profile opens instead of a chat.
        Activity profile = follow(search);
        assertEquals(ProfileActivity.class, profile.getClass());
        return profile;
    }

    @Test
    public void askingToChatSendsAConnectionRequestThatStaysPending() throws Exception {
        Activity profile = bobsProfile();
        View chat = profile.findViewById(R.id.chat_button);
        // The click waits for the button to be visible, matching what a person could tap.
        await(() -> chat.getVisibility() == View.VISIBLE);
        chat.performClick();
        // Idling lets the confirmation dialog show so that getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The key order is requester first: alice's id, then bob's.
        await(() -> "PENDING".equals(driver.server.state().connection("10001", "10002")));
        assertEquals("PENDING", driver.server.state().connection("10001", "10002"));
        TextView state = profile.findViewById(R.id.request_state);
        // The profile's request-state label must switch to the pending text; the await allows for
        // the round trip to the pod.
        await(() -> profile.getString(R.string.str_act_profile_pending).contentEquals(state.getText()));
        assertEquals(profile.getString(R.string.str_act_profile_pending), state.getText().toString());
    }

    @Test
    public void sayingNoSendsNoRequest() throws Exception {
        Activity profile = bobsProfile();
        View chat = profile.findViewById(R.id.chat_button);
        await(() -> chat.getVisibility() == View.VISIBLE);
        chat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Saying no produces no event to wait on, so two seconds of idling give any stray request
        // time to reach the pod before the test asserts that none exists.
        AppDriver.idleFor(2000);
        assertNull(driver.server.state().connection("10001", "10002"));
    }
}
