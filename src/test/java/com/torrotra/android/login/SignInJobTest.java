/*
 * Drives the sign-in screens from StartupActivity against the server that AppDriver starts before
 * each test and stops after it. Each test walks from screen to screen with follow, which returns
 * the screen the current one started, and checks the class of each screen reached. Afterwards it
 * checks what DataServer and UserSettings hold. startScreen feeds passwordScreen, and signIn fills
 * both fields before it clicks next. Error text and server-side effects show up some time after
 * the click, so the tests poll for them with await instead of asserting at once.
 */
package com.torrotra.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static com.torrotra.android.testing.AppDriver.started;
import static com.torrotra.android.testing.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.KMCheckAuthRequest;
import com.torrotra.android.login.gatherpod.fromemail.GatherPodFromEmailActivity;
import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputActivity;
import com.torrotra.android.login.logincompletion.LoginCompletionActivity;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.views.layout.ErrorEditText;
import com.torrotra.android.views.layout.ErrorPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Sign-in from the app's start against the stand-in pod, through the login screens. */
@RunWith(AppTestRunner.class)
public class SignInJobTest {

    /**
     * Each test gets a new driver from startServer. Tests reach driver.server to change the
     * server's state before they sign in.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        // The sign-out test sets this property for its real-time channel. System properties are
        // JVM-wide, so it is cleared here to keep it out of the next test.
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    private static Activity startScreen() throws Exception {
        // StartupActivity starts SplashActivity, and that starts LoginStartActivity, as
        // StartPathTest checks. That is why follow is applied twice.
        Activity screen = follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get()));
        assertEquals(LoginStartActivity.class, screen.getClass());
        return screen;
    }

    /**
     * From the launcher to the user-name and password screen: the app policy names the pod, so the
     * start screen sets it up and opens that screen itself.
     */
    private static Activity passwordScreen() throws Exception {
        Activity screen = follow(startScreen());
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        return screen;
    }

    private static void signIn(Activity screen, String password) {
        // Every caller that passes only a password signs in as alice.
        signIn(screen, "alice", password);
    }

    private static void signIn(Activity screen, String userName, String password) {
        // Both fields are typed before the click, because the click on next is what sends them.
        type(screen, R.id.username, userName);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.next).performClick();
    }

    @Test
    public void theRightPasswordReachesTheMainScreenWithKeysAndSettings() throws Exception {
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-1");
        // With the right password the app goes through LoginCompletionActivity before
        // MainActivity, so each step is followed and checked in turn.
        screen = follow(screen);
        assertEquals(LoginCompletionActivity.class, screen.getClass());
        screen = follow(screen);
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(UserSettings.get().isUserLogin());
        DataServer data = DataServer.instance();
        // 10001 is the id the server gives alice. Test 10002 later shows that bob gets a different
        // id.
        assertEquals("10001", data.getUserId());
        assertNotNull(data.getSettings().getFollowingChannel());
        assertNotNull(data.getPrivateKey());
        // The list holds account 1, and the keys returned for it must not be empty.
        assertFalse(data.getAccountKeys(Collections.singletonList(1L)).isEmpty());
        assertNotNull(data.getEntityKey());
    }

    @Test
    public void aKeyManagerThatTakesNoPodSessionSignsInWithThePassword() throws Exception {
        // With the server's skeyAuth option off, sign-in must still reach the main screen and
        // leave a key-manager cookie and a private key.
        driver.server.state().configure("skeyAuth", false);
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-1");
        // The first follow reaches the completion screen and the second reaches the main screen.
        assertEquals(MainActivity.class, follow(follow(screen)).getClass());
        assertNotNull(DataServer.instance().getRemoteDataManager().keyManagerCookie);
        assertNotNull(DataServer.instance().getPrivateKey());
    }

    @Test
    public void aUserFindsThePodFromTheirEmailAndSignsInWithIt() throws Exception {
        Activity start = startScreen();
        // The start screen has already opened the password screen. start_over on that screen, and
        // then sign_in on the start screen, send the user to the e-mail screen instead.
        follow(start).findViewById(R.id.start_over).performClick();
        start.findViewById(R.id.sign_in).performClick();
        Activity screen = follow(start);
        assertEquals(GatherPodFromEmailActivity.class, screen.getClass());
        // Something that is no e-mail address is refused on the screen.
        type(screen, R.id.gather_pod_email, "alice");
        screen.findViewById(R.id.next).performClick();
        // The lambda needs an effectively final variable, and screen is reassigned below, so it
        // reads this copy.
        Activity email = screen;
        await(() -> error(email, R.id.gather_pod_email).length() > 0);
        assertEquals(screen.getString(R.string.str_act_login_invalid_email), error(screen, R.id.gather_pod_email));
        // After the refusal no screen has been started, so the user stays on the e-mail screen.
        assertNull(started(screen));
        // Without this wait the second click would fall inside the half second and have no effect.
        Thread.sleep(500); // the button takes one click each half second
        // An address whose domain the server knows leads straight to the password screen.
        type(screen, R.id.gather_pod_email, "alice@pod.example");
        screen.findViewById(R.id.next).performClick();
        screen = follow(screen);
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        // The e-mail stays as the user name.
        type(screen, R.id.password, "Alice-Pass-1");
        screen.findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class, follow(follow(screen)).getClass());
        assertEquals("10001", DataServer.instance().getUserId());
    }

    /** The status the stand-in pod answers the request with. */
    private static int answer(Request request) {
        try {
            // The request goes through the app's own HTTP client, so the check is made as the app
            // itself would send it.
            return DataServer.instance().getRemoteDataManager().getHttpClient().performSyncRequest(request).getStatusCode();
        } catch (IOException e) {
            // The checked exception is wrapped so that callers, including the await lambdas, need
            // not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    private static String error(Activity screen, int field) {
        // The text is read from the field's mErrorText view. An empty result means no error is
        // shown yet, which is what the await loops test for.
        return ((ErrorEditText) screen.findViewById(field)).mErrorText.getText().toString();
    }

    @Test
    public void anEmailNoPodKnowsLetsTheUserEnterThePodByName() throws Exception {
        Activity start = startScreen();
        follow(start).findViewById(R.id.start_over).performClick();
        start.findViewById(R.id.sign_in).performClick();
        Activity screen = follow(start);
        // The server knows no pod for this address's domain, so the app asks for the pod by name
        // instead.
        type(screen, R.id.gather_pod_email, "alice@elsewhere.example");
        screen.findViewById(R.id.next).performClick();
        screen = follow(screen);
        assertEquals(GatherPodFromInputActivity.class, screen.getClass());
        // A name that can be no pod's is refused.
        type(screen, R.id.gather_pod_podname, "no such pod");
        screen.findViewById(R.id.next).performClick();
        // This is an effectively final copy for the await lambda, because screen is reassigned
        // below.
        Activity pod = screen;
        await(() -> error(pod, R.id.gather_pod_podname).length() > 0);
        assertEquals(screen.getString(R.string.str_act_login_login_please_make_sure_you_have_entered_the_correct_value_in_the_pod),
                error(screen, R.id.gather_pod_podname));
        assertNull(started(screen));
        Thread.sleep(500);
        // The pod name "acme" is accepted. It becomes the endpoint prefix "acme.pod.example", as
        // the last assertion shows.
        type(screen, R.id.gather_pod_podname, "acme");
        screen.findViewById(R.id.next).performClick();
        screen = follow(screen);
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        signIn(screen, "Alice-Pass-1");
        assertEquals(MainActivity.class, follow(follow(screen)).getClass());
        assertEquals("10001", DataServer.instance().getUserId());
        // the next start of the app restores the session on that pod
        assertEquals("acme.pod.example", UserSettings.get().getEndpointPrefix());
    }

    @Test
    public void aWrongPasswordShowsTheInvalidLoginError() throws Exception {
        Activity screen = passwordScreen();
        // Alice-Pass-2 is not alice's password. The screen shows the invalid-login text, starts
        // nothing, does not finish, and leaves the user signed out.
        signIn(screen, "Alice-Pass-2");
        ErrorPanel error = screen.findViewById(R.id.error_panel);
        TextView message = error.findViewById(R.id.text);
        await(() -> message.getText().length() > 0);
        assertEquals(screen.getString(R.string.str_act_login_username_or_password_was_incorrect), message.getText().toString());
        assertNull(started(screen));
        assertFalse(screen.isFinishing());
        assertFalse(UserSettings.get().isUserLogin());
    }

    @Test
    public void repeatedWrongPasswordsShowTheLockedOutError() throws Exception {
        Activity screen = passwordScreen();
        TextView message = screen.findViewById(R.id.error_panel).findViewById(R.id.text);
        // The pod locks the account after five failed sign-ins (the seed's maxFailedLogins).
        for (int attempt = 0; attempt < 6; attempt++) {
            // The text is cleared before each try, so that await waits for this attempt's answer
            // and not the one left by the previous attempt.
            message.setText("");
            Thread.sleep(500); // the button takes one click each half second
            // After five failures the account is locked, so the sixth attempt is answered with the
            // locked-out text.
            signIn(screen, "Alice-Pass-2");
            await(() -> message.getText().length() > 0);
        }
        assertEquals(screen.getString(R.string.str_act_login_sorry_you_ve_tried_to_sign_in_many_times), message.getText().toString());
    }

    @Test
    public void signingOutReturnsToTheStartScreenAndClearsTheSessionForTheNextUser() throws Exception {
        // who accepted the pod's terms before (the device's services check them)
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
        Activity screen = passwordScreen();
        signIn(screen, "Alice-Pass-1");
        Activity main = follow(follow(screen));
        assertEquals(MainActivity.class, main.getClass());
        RemoteDataManager session = DataServer.instance().getRemoteDataManager();
        assertNotNull(session.podCookie);
        // The device registers for push, which starts the real-time channel.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
        AppDriver.startRealTime();
        Set<String> pushDevices = driver.server.state().userByName("alice").pushDevices;
        // Exactly one push registration must exist, and the sign-out must then remove it.
        assertEquals(1, pushDevices.size());
        // The sessions the sign-out ends; the key manager's check of its session, made now,
        // answers 401 once that session is closed.
        Matcher podSession = Pattern.compile("skey=([^;]+)").matcher(session.podCookie);
        assertTrue(podSession.find());
        Request keyManagerCheck = session.getRequest(new KMCheckAuthRequest());
        // The 200 answer confirms the session is open before the sign-out. The same request must
        // answer 401 afterwards.
        assertEquals(200, answer(keyManagerCheck));
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        fragment.findPreference(R.string.str_settings_pref_sign_out).performClick();
        // The start screen opens at once, as the app opens it, while the sign-out calls are under way.
        Activity start = follow(settings);
        assertEquals(LoginStartActivity.class, start.getClass());
        assertFalse(UserSettings.get().isUserLogin());
        // The cookies are cleared by the sign-out calls after the start screen opens, so the test
        // polls for that before asserting.
        await(() -> session.podCookie == null);
        assertNull(session.podCookie);
        assertNull(session.keyManagerCookie);
        // The pod no longer pushes to this device, and the pod and key manager sessions are closed.
        await(() -> answer(keyManagerCheck) == 401);
        assertTrue(pushDevices.isEmpty());
        // The captured skey value must no longer name any session on the server.
        assertNull(driver.server.state().podSession(podSession.group(1)));
        assertEquals(401, answer(keyManagerCheck));
        // The next user signs in on the same run of the app and gets their own data.
        screen = follow(start);
        signIn(screen, "bob", "Bob-Pass-2");
        assertEquals(MainActivity.class, follow(follow(screen)).getClass());
        // 10002 is bob's id, which shows that nothing from alice's session carries over.
        assertEquals("10002", DataServer.instance().getUserId());
    }
}
