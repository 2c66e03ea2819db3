/*
 * Checks that an encrypted attachment that bob sends to alice's room reaches the secured app that
 * takes files, as a decrypted copy. The test finds the room, signs alice in with the real-time
 * channel running, and waits for the home list. It then opens the conversation and sends a
 * message, fetches the room's key for the current rotation, and uses that key to encrypt and
 * upload a file as bob. Next it posts bob's message with the attachment, waits until the fragment
 * shows it, and taps the attachment. The order matters, because bob's file is encrypted with the
 * key that alice's device must already hold to decrypt it.
 */
package com.torrotra.android.messaging.good.appkinetics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.app.Activity;
import android.widget.EditText;

import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.Router;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubs.server.PodState;

/** A file the app can't show goes to the secured app that takes files. */
@org.robolectric.annotation.Config(shadows = {com.torrotra.android.testing.DevicePipes.Reader.class, com.torrotra.android.testing.DevicePipes.Writer.class})
@RunWith(AppTestRunner.class)
public class FileTransferJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
        // The real-time channel connects to the driver's server port. This property is set here
        // and cleared after the test.
        System.setProperty("pubnub.origin", "localhost:" + driver.server.pubnubPort());
        // The terms are accepted ahead of sign-in, so that the check made by the device's services
        // passes.
        driver.server.state().userByName("alice").legalNoticeAccepted = true;
    }

    @After
    public void stopServer() {
        System.clearProperty("pubnub.origin");
        driver.stop();
    }

    @Test
    public void aFileBobSentIsHandedToTheSecuredFileApp() throws Exception {
        AppDriver.installSecuredApp("com.example.securefiles", "Secure Files", "com.solmetro.gdservice.transfer-file");
        String room = null;
        // room ends as the id of the stream named Trading Desk among user 10001's streams. If
        // several share that name, the last one wins.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st.id;
        }
        // The id is URL-encoded because it goes into the upload's query string.
        String roomId = URLEncoder.encode(room, "UTF-8");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        AppDriver.startRealTime();
        // as a person waits for the home list to load (the conversations' keys come with it)
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        // The pauses and the wait let the home list finish refreshing before the conversation
        // opens.
        AppDriver.idleFor(1000);
        await(() -> !refresh.isRefreshing());
        AppDriver.idleFor(1500);
        Router.startConversationActivity(main, room, null);
        AppCompatActivity conversation = (AppCompatActivity) follow(main);
        ConversationsFragment fragment = null;
        for (Fragment f : conversation.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationsFragment) fragment = (ConversationsFragment) f;
        }
        // bob's device encrypts the file with the room's key, as this app does, and uploads it
        // alice asks for the file (her device then holds the room's key)
        ((EditText) conversation.findViewById(R.id.toolbar_edit_text)).setText("Send me the numbers");
        conversation.findViewById(R.id.toolbar_send).performClick();
        // This is an effectively final copy of room for the await lambdas.
        String asked = room;
        await(() -> !driver.server.state().messagesOf(asked).isEmpty());
        ConversationsFragment open = fragment;
        await(() -> open.getPresenter().streamData != null);
        // alice's device fetches the room's key of its current rotation, as the room's history does
        GetContentKeysObservable.createObservableForStreams(Collections.singletonList(open.getPresenter().streamData), true).subscribe(k -> { }, e -> { });
        // The test polls until a content key for the stream's current rotation gives a non-empty
        // encryption key.
        await(() -> !CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(asked, open.getPresenter().streamData.stream.rotationId)).isEmpty());
        long rotation = fragment.getPresenter().streamData.stream.rotationId;
        String key = CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(room, rotation));
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        String uploaded = driver.upload(bob, "maestro/api/v1/attachments?streamId=" + roomId,
                CryptoHelper.encrypt("Q3 numbers".getBytes(StandardCharsets.UTF_8), key, rotation));
        String fileId = AppDriver.field(uploaded, "fileId");
        // The message JSON refers to the uploaded file by fileId and marks it as encrypted, with
        // the room as its stream.
        String payload = "{\"threadId\":\"" + room + "\",\"text\":\"The numbers\",\"version\":\"SOCIALMESSAGE\",\"attachments\":[{\"fileId\":\""
                + fileId + "\",\"name\":\"numbers.q3\",\"sizeInBytes\":10,\"contentType\":\"application/x-q3\",\"encrypted\":true,\"streamId\":\"" + room + "\"}]}";
        // The payload is sent as a form field and URL-encoded. The messageId in the answer is used
        // to find the message in the conversation.
        String messageId = AppDriver.field(bob.call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8")), "messageId");

        ConversationsFragment shown = fragment;
        // Bob's message arrives through the real-time channel, so the test polls the fragment's
        // list until it is there.
        await(() -> message(shown, messageId) != null);
        Message message = message(shown, messageId);
        // the person taps the file in the message
        fragment.onAttachmentClick(message.attachments.get(0));
        Activity opening = follow(conversation);
        // The opening screen finishes once it has handed the file over.
        await(() -> opening.isFinishing());
        android.content.Intent request = AppDriver.sentToSecuredApp();
        assertNotNull(request);
        assertEquals("com.example.securefiles", request.getPackage());
        assertEquals("transferFile", request.getStringExtra("method"));
        String path = request.getStringArrayExtra("attachments")[0];
        // the file is handed over as a decrypted copy in the container's own storage
        assertEquals("numbers.q3", new File(path).getName());
        // The copy is written some time after the request goes out, so the test waits for all 10
        // bytes before reading it.
        await(() -> new File(path).length() == 10);
        assertEquals("Q3 numbers", new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    private static Message message(ConversationsFragment fragment, String id) {
        // The list is copied first, because incoming messages may change it. The method returns
        // null when no message has the id, which await treats as not yet arrived.
        for (Message m : new java.util.ArrayList<>(fragment.getPresenter().messages)) {
            if (id.equals(m.messageId)) return m;
        }
        return null;
    }
}

