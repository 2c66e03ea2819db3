/*
 * Tests that the real-time channel and push messages reach alice's app. setUp starts the stub pod,
 * goes online and points the real-time origin at the pod's local port. It also tracks every
 * activity's started and resumed state through lifecycle callbacks. Each test signs alice in, then
 * acts as another user through driver.as(...).call(...) and waits for the effect on screen or in
 * DataServer. The push tests build the messaging service's intent with push, first moving the app
 * to the background when they need it hidden. They read posted notifications through the shadow
 * NotificationManager.
 */
package com.torrotra.android.pubnub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torrotra.android.testing.AppDriver.await;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.torrotra.android.BaseApp;
import com.torrotra.android.service.SymphonyFirebaseMessagingService;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import stubs.server.PodState;

/** Live events: what bob does on the pod reaches alice's open screens through the real-time channel. */
@RunWith(AppTestRunner.class)
public class LiveEventsJobTest {

    private AppDriver driver;
    /** The screens the device has started and not stopped, and those resumed. */
    private final Set<Activity> started = new LinkedHashSet<>();
    private final Set<Activity> resumed = new LinkedHashSet<>();

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
        // Set before sign-in, so the origin is in place when the real-time client starts.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
        // alice accepted the pod's terms on an earlier sign-in
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { started.remove(a); }
        });
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this origin from carrying into later tests in the same JVM.
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    /**
     * Looks up a room id by name among alice's (10001) streams; a missing name fails with an
     * AssertionError naming it.
     */
    private String room(String name) {
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if (name.equals(st.name())) return st.id;
        }
        throw new AssertionError(name);
    }

    /** Signs alice in and waits until the real-time channel runs. */
    private static MainActivity signInLive() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        AppDriver.startRealTime();
        return main;
    }

    /**
     * Reads the title of each row that the laid-out list holds as a child, in row order; rows the
     * list has not created are left out.
     */
    static List<String> titles(MainActivity main) {
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.conversation_list));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.conversation_item_title)).getText().toString());
        }
        return out;
    }

    static Activity open(MainActivity main, String title) throws Exception {
        // Waits for the title, then for any refresh to end, so the list is not reloading when the
        // row is picked.
        await(() -> titles(main).contains(title));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        await(() -> !refresh.isRefreshing());
        // A further fixed idle lets pending updates settle; the list is laid out again afterwards
        // so the rows read match the adapter's current contents.
        AppDriver.idleFor(1500);
        RecyclerView list = AppDriver.laidOut(main.findViewById(R.id.conversation_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.conversation_item_title)).getText().toString())) {
                row.performClick();
                return AppDriver.follow(main);
            }
        }
        // A title seen above but no longer among the children fails with an AssertionError naming
        // it.
        throw new AssertionError(title);
    }

    static List<String> messages(Activity conversation) {
        return AppDriver.texts(AppDriver.laidOut(conversation.findViewById(R.id.conversations_messages)));
    }

    @Test
    public void aMessageBobSendsShowsInAlicesOpenConversation() throws Exception {
        MainActivity main = signInLive();
        Activity conversation = open(main, "Trading Desk");
        // The payload posts bob's text to the room's thread in the form the ingestor takes.
        String payload = "{\"threadId\":\"" + room("Trading Desk") + "\",\"text\":\"Live from bob\",\"version\":\"SOCIALMESSAGE\"}";
        driver.as("bob", "Bob-Pass-2").call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        // The test does not reload the conversation; it only waits for the text to appear among
        // the laid-out messages.
        await(() -> messages(conversation).toString().contains("Live from bob"));
        assertTrue(messages(conversation).toString(), messages(conversation).toString().contains("Live from bob"));
    }

    @Test
    public void bobReadingAlicesMessageMarksItReadInHerOpenConversation() throws Exception {
        MainActivity main = signInLive();
        Activity conversation = open(main, "Trading Desk");
        ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText("Please read");
        conversation.findViewById(R.id.toolbar_send).performClick();
        String room = room("Trading Desk");
        await(() -> !driver.server.state().messagesOf(room).isEmpty());
        // The first message stored in the room is taken as the one alice just sent.
        PodState.StoredMessage sent = driver.server.state().messagesOf(room).get(0);
        // The local copy is awaited before its state is read, because the send completes
        // asynchronously.
        await(() -> DataServer.instance().getMessage(sent.id()) != null);
        // Before bob's receipt the message must not already be read by all, or the final assert
        // would prove nothing.
        assertNotEquals(Message.State.ReadByAll, DataServer.instance().getMessage(sent.id()).state);
        // Bob's read receipt for the whole thread is what should flip the message's state.
        driver.as("bob", "Bob-Pass-2").call("ingestor/v1/ReadReceipt", "threadId=" + URLEncoder.encode(room, "UTF-8"));
        await(() -> DataServer.instance().getMessage(sent.id()).state == Message.State.ReadByAll);
        assertEquals(Message.State.ReadByAll, DataServer.instance().getMessage(sent.id()).state);
    }

    @Test
    public void aRoomBobAddsAliceToAppearsOnHerHomeList() throws Exception {
        MainActivity main = signInLive();
        await(() -> titles(main).contains("Trading Desk"));
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        // The create call's response carries the new room's threadId, which field extracts.
        String created = bob.call("maestro/api/v1/streams", "name=Research+Desk");
        String roomId = AppDriver.field(created, "threadId");
        // Adding alice (10001) to the room should make it appear on her home list without a
        // reload.
        bob.call("maestro/RoomManager", "action=adduser&threadid=" + URLEncoder.encode(roomId, "UTF-8") + "&userid=10001");
        await(() -> titles(main).contains("Research Desk"));
        assertTrue(titles(main).toString(), titles(main).contains("Research Desk"));
    }

    /**
     * What the push service hands the app for a message {@code from} sends in the IM {@code im}
     * (with the chat type the pod's payloads give an IM).
     */
    private static Intent push(AppDriver.Pod from, String fromId, String fromName, String im, String text) throws Exception {
        // The text goes into the JSON unescaped, so it must not contain quotes or backslashes.
        String payload = "{\"threadId\":\"" + im + "\",\"text\":\"" + text + "\",\"version\":\"SOCIALMESSAGE\"}";
        // The pod's response supplies messageId and objectHash, which the intent repeats as push
        // extras.
        String sent = from.call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));
        // The intent is addressed explicitly to the app's messaging service with the
        // messaging-event action, as a push delivery would be.
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(RuntimeEnvironment.getApplication(), SymphonyFirebaseMessagingService.class)
                .putExtra("title", fromName).putExtra("message", text).putExtra("chatType", "instant_chat")
                .putExtra("messageId", AppDriver.field(sent, "messageId")).putExtra("threadId", im)
                .putExtra("objectHash", AppDriver.field(sent, "objectHash")).putExtra("userId", fromId).putExtra("author", fromName);
    }

    /**
     * Returns the title of every posted notification; String.valueOf turns a missing title into
     * "null" rather than failing.
     */
    private static List<String> notificationTitles() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return out;
    }

    @Test
    public void aPushWhileTheAppIsOpenIsNotShown() throws Exception {
        signInLive();
        String im = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            // If several IM streams include bob (10002), the last one found is kept.
            if ("IM".equals(st.type) && st.members.contains("10002")) im = st.id;
        }
        Intent live = push(driver.as("bob", "Bob-Pass-2"), "10002", "Bob Baker", im, "Seen live");
        // The service is created and handed the intent through onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(SymphonyFirebaseMessagingService.class, live).create().startCommand(0, 1);
        // With alice's screens in the foreground, no notification is expected.
        assertTrue(notificationTitles().isEmpty());
    }

    @Test
    public void aMessageInANewChatWhileTheAppIsInTheBackgroundIsNotifiedAndFetched() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        // the person leaves the app (home)
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // The loops iterate a copy because the pause and stop callbacks remove activities from the
        // tracked sets during them.
        List<Activity> open = new ArrayList<>(started);
        for (Activity activity : open) {
            // Only resumed activities are paused, and then every started one is stopped, matching
            // the order the system uses when a person leaves the app.
            if (resumed.contains(activity)) device.callActivityOnPause(activity);
        }
        // The one-second idle lets queued main-thread work run between the pause and stop steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Activity activity : open) {
            device.callActivityOnStop(activity);
        }
        // With every activity stopped, the app must report itself invisible, the precondition for
        // showing a push.
        assertFalse(BaseApp.isAppVisible());
        // carol starts a chat with alice meanwhile: the push names it an IM, so the app fetches
        // the chat it does not know yet with the message
        AppDriver.Pod carol = driver.as("carol", "Carol-Pass-3");
        // Carol opens an IM session with alice; its threadId names an IM the app has not loaded.
        String im = AppDriver.field(carol.call("api/v3/im/session/10001", ""), "threadId");
        Intent away = push(carol, "10003", "Carol Clark", im, "Away message");
        Robolectric.buildService(SymphonyFirebaseMessagingService.class, away).create().startCommand(0, 1);
        // Exactly one notification is expected, carrying carol's name in its title.
        assertEquals(1, notificationTitles().size());
        assertTrue(notificationTitles().get(0), notificationTitles().get(0).contains("Carol Clark"));
        // The message is fetched into DataServer after the notification is shown, so the test
        // awaits it.
        await(() -> DataServer.instance().getMessage(away.getStringExtra("messageId")) != null);
        assertNotNull(DataServer.instance().getMessage(away.getStringExtra("messageId")));
    }

    @Test
    public void anEarlierChatNotificationStillOpensItsChatAfterAnotherChatIsNotified() throws Exception {
        AppDriver.signIn("alice", "Alice-Pass-1");
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(started);
        for (Activity activity : open) {
            if (resumed.contains(activity)) device.callActivityOnPause(activity);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Activity activity : open) {
            device.callActivityOnStop(activity);
        }
        String bobIm = null;
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("IM".equals(st.type) && st.members.contains("10002")) bobIm = st.id;
        }
        Robolectric.buildService(SymphonyFirebaseMessagingService.class, push(driver.as("bob", "Bob-Pass-2"), "10002", "Bob Baker", bobIm, "First"))
                .create().startCommand(0, 1);
        AppDriver.Pod carol = driver.as("carol", "Carol-Pass-3");
        String carolIm = AppDriver.field(carol.call("api/v3/im/session/10001", ""), "threadId");
        Robolectric.buildService(SymphonyFirebaseMessagingService.class, push(carol, "10003", "Carol Clark", carolIm, "Second"))
                .create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Both pushes remain posted as separate notifications.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // the person taps bob's notification, the one shown first
        Notification bobs = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Bob's notification is found by title; if two titles matched, the last would win.
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Bob Baker")) bobs = n;
        }
        // Clearing earlier started activities makes the next one read come from the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        bobs.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap starts an activity whose redirect extra carries the intent to open; its stream
        // id must still be bob's IM after carol's push.
        Intent target = opened.getParcelableExtra(IntentUtils.EXTRA_REDIRECT_INTENT);
        assertEquals(bobIm, target.getStringExtra(IntentUtils.EXTRA_SHORTCUT_STREAM_ID));
    }
}
