/*
 * Tests for posts opened from a feed, plus static helpers publish, feedShowing, openFirst and
 * confirm that CreatePostJobTest also uses. The first test has alice publish, open her own post
 * from her profile's list, like it and delete it, checking the stub pod's likedBy set and that the
 * message is gone. The second sets up pod state with direct calls: alice follows bob and bob posts
 * through the message service. Then alice opens the tab at index 2, opens the post and shares it,
 * and the test checks that the share in her stream points back to bob's thread.
 */
package com.torrotra.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.PodState;

/** A post opened from a feed: like, delete, share; the following feed. */
@RunWith(AppTestRunner.class)
public class PostJobsTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Writes and publishes a post from the main screen's post button. */
    public static void publish(MainActivity main, String text) throws Exception {
        main.findViewById(R.id.new_post_fab).performClick();
        Activity screen = follow(main);
        ((TextView) screen.findViewById(R.id.post_text)).setText(text);
        shadowOf(screen).clickMenuItem(R.id.publish_post);
        // Publishing is asynchronous; the editor finishing marks success.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    /** The rows' texts of a post list once it shows {@code text}. */
    public static List<String> feedShowing(PostMessagesFragment list, String text) throws Exception {
        RecyclerView rows = list.requireView().findViewById(R.id.signal_list);
        // The list's texts must contain text as an exact element, not a substring, so the loop
        // waits for a row whose text equals it.
        await(() -> AppDriver.texts(AppDriver.laidOut(rows)).contains(text));
        return AppDriver.texts(AppDriver.laidOut(rows));
    }

    /** Taps the first row of a post list and returns the post screen. */
    public static ViewPostActivity openFirst(Activity host, PostMessagesFragment list) throws Exception {
        RecyclerView rows = AppDriver.laidOut(list.requireView().findViewById(R.id.signal_list));
        // Child 0 is the topmost laid-out row, which is the first post in the list.
        rows.getChildAt(0).performClick();
        ViewPostActivity post = (ViewPostActivity) follow(host);
        TextView body = post.findViewById(R.id.body);
        // The post body starts empty and fills once the post loads, so a non-empty body marks the
        // screen as ready.
        await(() -> body.getText().length() > 0);
        return post;
    }

    public static void confirm() {
        // The most recently shown dialog is taken as the confirmation, covering both the delete
        // and share prompts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void alicesOwnPostIsLikedAndDeletedFromItsScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        publish(main, "Rates stay on hold");
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Activity profile = follow(main);
        TextView name = profile.findViewById(R.id.pretty_name);
        await(() -> "Alice Archer".contentEquals(name.getText()));
        profile.findViewById(R.id.posts_button).performClick();
        UserPostsActivity feed = (UserPostsActivity) follow(profile);
        PostMessagesFragment list = (PostMessagesFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment);
        feedShowing(list, "Rates stay on hold");
        ViewPostActivity post = openFirst(feed, list);
        assertEquals("Rates stay on hold", ((TextView) post.findViewById(R.id.body)).getText().toString());
        // The id is read from row 0, the same row openFirst tapped, so it names the opened post.
        String id = list.adapter.getItem(0).getMessage().messageId;

        post.findViewById(R.id.like_button).performClick();
        TextView likes = post.findViewById(R.id.like_count);
        // The like count becomes visible once the like is recorded, which is the signal to check
        // the pod.
        await(() -> likes.getVisibility() == android.view.View.VISIBLE);
        // likedBy has to be exactly alice's id, so a duplicate or stray like would fail.
        assertEquals(java.util.Set.of(driver.server.state().userByName("alice").id), driver.server.state().message(id).likedBy);

        post.findViewById(R.id.remove_button).performClick();
        confirm();
        await(post::isFinishing);
        assertTrue(post.isFinishing());
        // After deletion, the pod no longer has the message at all.
        assertNull(driver.server.state().message(id));
    }

    @Test
    public void bobsPostReachesAlicesFollowingFeedAndAliceSharesIt() throws Exception {
        AppDriver.Pod alice = driver.as("alice", "Alice-Pass-1");
        PodState.User bob = driver.server.state().userByName("bob");
        // The follow is made through the pod API as alice, before any UI sign-in, so the following
        // feed already includes bob.
        alice.call("following/start", "userId=" + bob.id);
        AppDriver.Pod bobs = driver.as("bob", "Bob-Pass-2");
        // Bob's current thread id is read from his account response and used as the thread of his
        // post.
        String bobsStream = AppDriver.field(bobs.call("maestro/Account", ""), "myCurrentThreadId");
        // The message JSON is URL-encoded because it is sent as the messagepayload form field.
        bobs.call("ingestor/v2/MessageService", "messagepayload=" + java.net.URLEncoder.encode(
                "{\"threadId\":\"" + bobsStream + "\",\"text\":\"Markets open higher\",\"msgFeatures\":0,"
                        + "\"version\":\"SOCIALMESSAGE\",\"chatType\":\"POST\"}", "UTF-8"));

        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        main.mTabLayout.getTabAt(2).select();
        // The list fragment is created only after the tab is selected, so the test polls for it.
        await(() -> findList(main) != null);
        PostMessagesFragment list = findList(main);
        assertNotNull(list);
        assertTrue(feedShowing(list, "Markets open higher").contains("Markets open higher"));

        ViewPostActivity post = openFirst(main, list);
        post.findViewById(R.id.share_button).performClick();
        confirm();
        // Alice's own thread is where a shared post ends up, so the test watches it for the share.
        String alicesStream = AppDriver.field(alice.call("maestro/Account", ""), "myCurrentThreadId");
        await(() -> !driver.server.state().messagesOf(alicesStream).isEmpty());
        List<PodState.StoredMessage> shared = driver.server.state().messagesOf(alicesStream);
        assertEquals(1, shared.size());
        // The share's data holds share.message.messageId; looking that id up gives the original
        // message, whose thread has to be bob's.
        assertEquals(bobsStream, driver.server.state().message(String.valueOf(((java.util.Map<?, ?>) ((java.util.Map<?, ?>)
                shared.get(0).data.get("share")).get("message")).get("messageId"))).threadId());
    }

    private static PostMessagesFragment findList(MainActivity main) {
        // Searches one level of child fragments under each top-level fragment and returns the
        // first PostMessagesFragment, or null when there is none.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof PostMessagesFragment) {
                    return (PostMessagesFragment) child;
                }
            }
        }
        return null;
    }
}
