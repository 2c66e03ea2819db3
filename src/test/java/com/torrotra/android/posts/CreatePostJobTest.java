/*
 * Signs in as alice, opens the post editor from the main screen's floating button, publishes text,
 * then goes profile → posts to find the post in her list. The test compares the row with the stub
 * pod's stored copy: sender, chat type, and stored text that differs from the plain text. A second
 * test checks that publishing is disabled while the editor is empty. createPostScreen keeps the
 * main screen in a field so the first test can open the profile menu afterward.
 */
package com.torrotra.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrotra.android.core.api.coreObjects.MessageDetail;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.PodState;

/** A post written on the main screen's post button reaches the pod as the user's post. */
@RunWith(AppTestRunner.class)
public class CreatePostJobTest {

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
     * Set by createPostScreen; each test has to call that first before using it.
     */
    private MainActivity main;

    private Activity createPostScreen() throws Exception {
        main = AppDriver.signIn("alice", "Alice-Pass-1");
        main.findViewById(R.id.new_post_fab).performClick();
        Activity screen = follow(main);
        assertEquals(CreatePostActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void aPublishedPostIsListedInAlicesPosts() throws Exception {
        Activity screen = createPostScreen();
        ((TextView) screen.findViewById(R.id.post_text)).setText("Quarterly numbers are out");
        shadowOf(screen).clickMenuItem(R.id.publish_post);
        // Publishing completes asynchronously and the editor finishes once it succeeds, so the
        // test waits for that.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Alice's posts, from her profile.
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Activity profile = follow(main);
        View posts = profile.findViewById(R.id.posts_button);
        TextView name = profile.findViewById(R.id.pretty_name);
        // The test waits for the profile to load the user's name before tapping posts, so the
        // posts screen opens for a loaded profile.
        await(() -> "Alice Archer".contentEquals(name.getText()));
        posts.performClick();
        UserPostsActivity feed = (UserPostsActivity) follow(profile);
        PostMessagesFragment list = (PostMessagesFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The adapter is null until the first load, and then it has no rows until the pod's answer
        // arrives.
        await(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        assertEquals(1, list.adapter.getItemCount());
        MessageDetail shown = list.adapter.getItem(0);
        // The stored message is looked up by the id of the row that is shown, tying the list entry
        // to the pod's record.
        PodState.StoredMessage stored = driver.server.state().message(shown.getMessage().messageId);
        assertNotNull(stored);
        assertEquals("10001", stored.senderId());
        assertEquals("post", stored.data.get("chatType"));
        // Stored encrypted, shown decrypted.
        String onPod = String.valueOf(stored.data.get("text"));
        // The stored text doubles as the failure message. The check passes only when the text is
        // non-empty and lacks the plain words, meaning the pod holds it encrypted.
        assertFalse(onPod, onPod.isEmpty() || onPod.contains("Quarterly"));
        assertTrue(PostJobsTest.feedShowing(list, "Quarterly numbers are out").contains("Quarterly numbers are out"));
    }

    @Test
    public void anEmptyPostCannotBePublished() throws Exception {
        Activity screen = createPostScreen();
        // The options menu is rebuilt and the looper idled, so the publish item's enabled state
        // reflects the editor's empty text.
        screen.invalidateOptionsMenu();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.publish_post).isEnabled());
    }
}
