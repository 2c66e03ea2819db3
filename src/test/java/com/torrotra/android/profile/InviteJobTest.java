/*
 * Opens the invite screen from alice's main menu on a public pod and types addresses into the
 * token field. One test sends two addresses and checks that the pod recorded each invitation
 * against alice's id. The other checks that text which is not an address leaves the send button
 * disabled.
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.torrotra.android.R;
import com.torrotra.android.invitation.InviteUsersActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.tokenedittext.ContactsCompletionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Inviting a colleague by e-mail from the main menu of a public pod. */
@RunWith(AppTestRunner.class)
public class InviteJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // inviteScreen expects the menu's invite item to open InviteUsersActivity on this public
        // pod.
        driver.server.state().configure("publicPod", true);
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    private static Activity inviteScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_invite);
        Activity invite = follow(main);
        assertEquals(InviteUsersActivity.class, invite.getClass());
        return invite;
    }

    @Test
    public void typedAddressesAreInvitedOnThePodTogether() throws Exception {
        Activity invite = inviteScreen();
        // The person has let the app suggest from the device's contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsCompletionView field = invite.findViewById(R.id.contacts_completion);
        // A split character ends the first address, the keyboard's Done the second: two tokens.
        field.append("dave@example.org,");
        field.append("erin@example.org");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Button send = invite.findViewById(R.id.invite_button);
        // The button label counts the tokens, so "Invite 2" confirms that both addresses became
        // tokens.
        await(() -> "Invite 2".contentEquals(send.getText()));
        assertEquals("Invite 2", send.getText().toString());
        assertTrue(send.isEnabled());
        send.performClick();
        // Finishing is awaited as the sign that sending is done before the pod's invitations are
        // read.
        await(invite::isFinishing);
        // Each invitation is stored under its address with the inviter's id, alice's 10001.
        assertEquals("10001", driver.server.state().invitations.get("dave@example.org"));
        assertEquals("10001", driver.server.state().invitations.get("erin@example.org"));
        assertTrue(invite.isFinishing());
    }

    @Test
    public void somethingThatIsNotAnAddressCannotBeSent() throws Exception {
        Activity invite = inviteScreen();
        ((EditText) invite.findViewById(R.id.contacts_completion)).setText("dave at example");
        // Checked at once without waiting, so the button's state must follow the text change
        // synchronously.
        assertFalse(((Button) invite.findViewById(R.id.invite_button)).isEnabled());
    }
}
