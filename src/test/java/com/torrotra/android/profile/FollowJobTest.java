/*
 * Exercises following on a private pod. bobsProfile reaches bob's ProfileFragment from search,
 * passing through the chat that opens for a same-pod colleague. It then waits until the fragment
 * knows whether alice follows him. The tests click the follow menu item, answer the unfollow
 * dialog, or open the follower and following lists, and check the pod's follows record from alice
 * (10001) to bob (10002).
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.profile.followinfo.FollowInfoFragment;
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

/** Following a colleague from the profile, the follower list, and unfollowing. */
@RunWith(AppTestRunner.class)
public class FollowJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Bob's profile, reached from the search result (and the chat's title on this private pod). */
    private static ProfileFragment bobsProfile() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText("bob");
        // Idling by the debounce delay lets the typed query run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = search.mTabViewPageAdapter.getFragment(0).getView().findViewById(R.id.search_result);
        await(() -> results.getAdapter().getItemCount() > 0);
        // laidOut gives the results list its rows, so the first result exists as a child to click.
        AppDriver.laidOut(results).getChildAt(0).performClick();
        Activity next = follow(search);
        // Handles either landing: if the result opened a chat, the chat's toolbar opens the
        // profile; if it opened the profile directly, nothing more is needed.
        if (!(next instanceof ProfileActivity)) {
            next.findViewById(R.id.toolbar_actionbar).performClick();
            next = follow(next);
        }
        ProfileFragment profile = (ProfileFragment) ((FragmentActivity) next).getSupportFragmentManager().findFragmentById(R.id.fragment);
        // followingState is a Boolean that is null until the fragment has a state; waiting here
        // keeps the unboxing in the tests from failing on null.
        await(() -> profile.followingState != null);
        return profile;
    }

    @Test
    public void followingBobListsAliceAmongHisFollowers() throws Exception {
        ProfileFragment profile = bobsProfile();
        // Alice does not follow bob at the start, so the menu click below is a follow rather than
        // an unfollow.
        assertFalse(profile.followingState);
        shadowOf(profile.getActivity()).clickMenuItem(R.id.follow);
        await(() -> driver.server.state().follows("10001", "10002"));
        assertTrue(driver.server.state().follows("10001", "10002"));
        // Bob's follower count opens his follower list, which should hold alice alone.
        profile.activeFollowerCountView.performClick();
        FollowInfoFragment followers = (FollowInfoFragment) ((FragmentActivity) follow(profile.getActivity()))
                .getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The adapter is created and filled after the fragment appears, so the test awaits both.
        await(() -> followers.mAdapter != null && followers.mAdapter.getItemCount() > 0);
        assertEquals(1, followers.mAdapter.getItemCount());
        assertEquals("Alice Archer", followers.mAdapter.getItem(0).getPrettyName());
    }

    @Test
    public void alicesFollowingListShowsWhomSheFollows() throws Exception {
        // Alice followed Bob from another device.
        driver.as("alice", "Alice-Pass-1").call("following/start", "userId=10002");
        // The follow was made on the pod directly before this sign-in, so the app can only learn
        // of it from the pod.
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        ProfileFragment mine = (ProfileFragment) ((FragmentActivity) follow(main)).getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Alice's own following count opens the list of people she follows.
        mine.followingCountView.performClick();
        FollowInfoFragment following = (FollowInfoFragment) ((FragmentActivity) follow(mine.getActivity()))
                .getSupportFragmentManager().findFragmentById(R.id.fragment);
        await(() -> following.mAdapter != null && following.mAdapter.getItemCount() > 0);
        assertEquals(1, following.mAdapter.getItemCount());
        assertEquals("Bob Baker", following.mAdapter.getItem(0).getPrettyName());
    }

    @Test
    public void unfollowingAsksFirstAndNoKeepsFollowing() throws Exception {
        ProfileFragment profile = bobsProfile();
        shadowOf(profile.getActivity()).clickMenuItem(R.id.follow);
        // Boolean.TRUE.equals tolerates null, so the wait cannot throw while the state is loading.
        await(() -> Boolean.TRUE.equals(profile.followingState));
        // Clicking follow again while already following asks for confirmation rather than
        // unfollowing at once.
        shadowOf(profile.getActivity()).clickMenuItem(R.id.follow);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining sends nothing to wait for, so a fixed idle lets any stray call land before the
        // pod is checked.
        AppDriver.idleFor(1000);
        assertTrue(driver.server.state().follows("10001", "10002"));
        // The third click asks again, and this time the positive button confirms the unfollow.
        shadowOf(profile.getActivity()).clickMenuItem(R.id.follow);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !driver.server.state().follows("10001", "10002"));
        assertFalse(driver.server.state().follows("10001", "10002"));
    }
}
