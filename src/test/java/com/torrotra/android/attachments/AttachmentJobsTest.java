/*
 * End-to-end tests drive the signed-in app through AppDriver against a stub pod. They attach
 * files, photos and videos to posts and conversation messages, then check what the pod stored and
 * what the viewer screens show. Static helpers build the inputs: a pattern byte array, a generated
 * JPEG, and a sideways copy of it. Other helpers walk the UI: pick opens the attachment picker and
 * grants permissions, chooser finds the started picker intent, and the test answers it with
 * receiveResult. publish submits a post and reads back the pod's stored attachments, while
 * openAttachmentOfPost navigates from the profile to a post and taps its first attachment.
 */
package com.torrotra.android.attachments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.attachments.pdf.PDFViewerActivity;
import com.torrotra.android.attachments.photos.TargetTouchImageView;
import com.torrotra.android.attachments.videos.VideoPlayerActivity;
import com.torrotra.android.conversations.ConversationJobsTest;
import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.posts.CreatePostActivity;
import com.torrotra.android.posts.PostJobsTest;
import com.torrotra.android.posts.PostMessagesFragment;
import com.torrotra.android.posts.UserPostsActivity;
import com.torrotra.android.posts.ViewPostActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.testing.DevicePipes;
import com.torrotra.android.utils.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.PodState;

/** A file or photo picked for a post is uploaded encrypted, sent with the post, and comes back decrypted. */
@RunWith(AppTestRunner.class)
@Config(shadows = {DevicePipes.Reader.class, DevicePipes.Writer.class})
public class AttachmentJobsTest {

    // There is one driver per test, started with a fresh stub pod before the test and stopped
    // after it; its server state is what the tests inspect.
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        // Each test is a new install with its own data folder: the file provider's roots of the
        // previous one are forgotten, as at a process start.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null instance
        // before its map of cached roots is cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    // These are 3000 bytes of a fixed pattern, used as the contents of the picked PDF and video
    // and of bob's upload.
    static final byte[] PHOTO = new byte[3000];

    static {
        for (int i = 0; i < PHOTO.length; i++) {
            // Each byte is the low eight bits of i * 31 + 7: i = 0 gives 7, and i = 9 gives 286,
            // kept as 30.
            PHOTO[i] = (byte) (i * 31 + 7);
        }
    }

    /** A small photo (a JPEG of 37 x 23 pixels). */
    static byte[] photo() throws Exception {
        // Width and height differ, so a turned picture (23 wide, 37 high) can be told apart from
        // an upright one.
        BufferedImage image = new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 7, 0xff8800);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The photo with an EXIF orientation of 6 (shot with the camera a quarter turn round). */
    static byte[] sideways(byte[] jpeg) {
        byte[] exif = {(byte) 0xff, (byte) 0xe1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        // Bytes 4 and 5 hold the big-endian length of the segment after the two-byte start marker,
        // counting its own length bytes. So 4 plus that length is the offset just past the
        // segment; a length of 16 gives 20.
        int at = 4 + ((jpeg[4] & 0xff) << 8 | (jpeg[5] & 0xff)); // past the JFIF header
        // The result is longer by the EXIF block, and copyOf keeps the first at bytes in place.
        byte[] out = Arrays.copyOf(jpeg, jpeg.length + exif.length);
        System.arraycopy(exif, 0, out, at, exif.length);
        // The tail is copied from the original array, not from out, so the insertion never reads
        // bytes it has just overwritten.
        System.arraycopy(jpeg, at, out, at + exif.length, jpeg.length - at);
        return out;
    }

    /** The viewer of an intent turns with the device: its restored page sits in its container again. */
    static void turnsWithItsPage(Intent toViewer, int container) throws Exception {
        // The activity class comes from the intent's component; asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(toViewer.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity up to resume, and recreate destroys and rebuilds it as a
        // configuration change would.
        AppCompatActivity turned = (AppCompatActivity) Robolectric.buildActivity(type, toViewer).setup().recreate().get();
        // Idling the main looper lets posted fragment work finish before the container is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = turned.getSupportFragmentManager().findFragmentById(container);
        View shown = page.getView();
        // The fragment being in the manager is not enough: its view's parent must be the container
        // view itself.
        assertTrue("page not shown", shown != null && shown.getParent() instanceof View && ((View) shown.getParent()).getId() == container);
    }

    /** Opens the post screen's attachment picker and taps one of its buttons. */
    static Activity pick(MainActivity main, int button) throws Exception {
        main.findViewById(R.id.new_post_fab).performClick();
        Activity screen = follow(main);
        assertEquals(CreatePostActivity.class, screen.getClass());
        ((TextView) screen.findViewById(R.id.post_text)).setText("Chart attached");
        // The text set above is the one openAttachmentOfPost later looks for in alice's feed.
        return pick(screen, button);
    }

    /** Opens a screen's attachment picker from its menu and taps one of its buttons. */
    static Activity pick(Activity screen, int button) throws Exception {
        // The menu item opens the picker, and idling lets its buttons exist before one is clicked.
        shadowOf(screen).clickMenuItem(R.id.menu_add_attachment);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The person allows the access the app asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // This runs only when the tap asked for a permission: the permission is granted on the
        // application, and the result is delivered by calling onRequestPermissionsResult directly
        // with one granted entry.
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // Advancing the main looper clock by 600 ms runs work that the screen posted with a delay
        // inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen;
    }

    /** The gallery, camera or file chooser the screen started (past the permission request). */
    static ShadowActivity.IntentForResult chooser(Activity screen) {
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        // Intents with an explicit component and permission requests are skipped; the first
        // implicit intent left is the picker, camera or chooser to answer.
        while (next != null && (next.intent.getComponent() != null
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()))) {
            next = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull(next);
        // Draining the plain started-activity queue leaves later lookups of started screens to
        // begin from what happens next.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens started before are done with
        }
        return next;
    }

    /** Reads a uri as a viewer does (the provider decrypts on a thread of its own into the stream). */
    static byte[] read(Activity screen, Uri uri) throws Exception {
        // Opens the uri through the content resolver and reads it fully before closing it.
        return IOUtils.readFullyAndClose(screen.getContentResolver().openInputStream(uri));
    }

    /** Alice opens her post from her profile's posts and taps its attachment: the screen that loads it. */
    static Activity openAttachmentOfPost(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Activity profile = follow(main);
        TextView name = profile.findViewById(R.id.pretty_name);
        // Waiting for the profile name shows that the profile data has loaded before its posts
        // button is tapped.
        await(() -> "Alice Archer".contentEquals(name.getText()));
        profile.findViewById(R.id.posts_button).performClick();
        UserPostsActivity feed = (UserPostsActivity) follow(profile);
        PostMessagesFragment list = (PostMessagesFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fragment);
        PostJobsTest.feedShowing(list, "Chart attached");
        ViewPostActivity post = PostJobsTest.openFirst(feed, list);
        ViewGroup cells = post.findViewById(R.id.attachments);
        // Attachment cells appear asynchronously, so the first one is tapped only once it exists.
        await(() -> cells.getChildCount() > 0);
        cells.getChildAt(0).performClick();
        return follow(post);
    }

    /** Publishes the post and returns what the pod keeps of its attachments. */
    List<?> publish(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.publish_post);
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Asks the pod, as alice, for her account and takes myCurrentThreadId, the stream her
        // posts are stored in.
        String alicesStream = AppDriver.field(driver.as("alice", "Alice-Pass-1").call("maestro/Account", ""), "myCurrentThreadId");
        List<PodState.StoredMessage> posts = driver.server.state().messagesOf(alicesStream);
        // There must be exactly one stored post, the one just published; its attachments list is
        // returned as the pod stored it.
        assertEquals(1, posts.size());
        return (List<?>) posts.get(0).data.get("attachments");
    }

    @Test
    public void aPickedPdfIsUploadedEncryptedAndOpensAsTheSameBytes() throws Exception {
        // Registering pdf lets the picked file's extension map to application/pdf in this run.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = pick(main, R.id.attach_file);
        // The file chooser hands back the chosen file.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Files.write(pdf.toPath(), PHOTO);
        // The chooser intent is answered with RESULT_OK and the file uri as its data.
        shadowOf(screen).receiveResult(chooser(screen).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> sent = (Map<?, ?>) publish(screen).get(0);
        assertEquals(true, sent.get("encrypted"));
        // The stored size must exceed the 3000 plain bytes.
        assertTrue(sent.toString(), ((Number) sent.get("sizeInBytes")).intValue() > PHOTO.length);

        // Alice opens the post from her posts and taps the file: it downloads, decrypts and opens in the PDF viewer.
        Activity downloading = openAttachmentOfPost(main);
        // The wait polls because the viewer is started asynchronously.
        await(() -> AppDriver.started(downloading) != null);
        Intent toViewer = AppDriver.started(downloading);
        assertEquals(PDFViewerActivity.class.getName(), toViewer.getComponent().getClassName());
        Uri shown = toViewer.getParcelableExtra("extra_pdf_uri");
        // The uri handed to the viewer reads back as the exact plain bytes.
        assertArrayEquals(PHOTO, read(downloading, shown));
        assertEquals(PDFViewerActivity.class, follow(downloading).getClass());
        // Finally, the PDF viewer is rebuilt as after a turn and must show its page in
        // pdf_viewer_fragment again.
        turnsWithItsPage(toViewer, R.id.pdf_viewer_fragment);
    }

    @Test
    public void aVideoOfAPostStillPlaysAfterTheScreenTurns() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = pick(main, R.id.attach_file);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), PHOTO);
        shadowOf(screen).receiveResult(chooser(screen).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        shadowOf(Looper.getMainLooper()).idle();
        // Only publish's own checks cover the upload here; this test is about the player.
        publish(screen);

        Activity downloading = openAttachmentOfPost(main);
        await(() -> AppDriver.started(downloading) != null);
        Intent toPlayer = AppDriver.started(downloading);
        assertEquals(VideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        // This is the same rotation check as for the PDF viewer, with the player's container.
        turnsWithItsPage(toPlayer, R.id.video_player_fragment);
    }

    /** A photo shot sideways is sent turned upright, and its message keeps the sizes of the turned picture. */
    @Test
    public void aSidewaysPhotoKeepsTheSizesOfItsTurnedPicture() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        AppCompatActivity conversation = (AppCompatActivity) ConversationJobsTest.open(main, "Trading Desk");
        pick(conversation, R.id.attach_image);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        // The written file is the 37 x 23 JPEG with an EXIF orientation block inserted.
        Files.write(picked.toPath(), sideways(photo()));
        shadowOf(conversation).receiveResult(chooser(conversation).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The conversation's fragment is found by its tag, and its presenter's message list is
        // polled for the sent attachment.
        ConversationsFragment fragment = (ConversationsFragment) conversation.getSupportFragmentManager().findFragmentByTag("ConversationsFragment");
        List<Message> messages = fragment.getPresenter().messages;
        await(() -> messages.stream().anyMatch(m -> m.attachments != null && !m.attachments.isEmpty()));
        Attachment sent = messages.stream().filter(m -> m.attachments != null && !m.attachments.isEmpty()).findFirst().get().attachments.get(0);
        // The sent sizes are those of the turned picture: the 37 x 23 source becomes 23 wide and
        // 37 high.
        assertEquals(23, sent.width);
        assertEquals(37, sent.height);
    }

    /** After a file is sent from a conversation, a home list that loads afresh still lists the room. */
    @Test
    public void aFileSentInAConversationKeepsTheRoomOnTheHomeList() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity conversation = ConversationJobsTest.open(main, "Trading Desk");
        ((TextView) conversation.findViewById(R.id.toolbar_edit_text)).setText("Memo for the desk");
        pick(conversation, R.id.attach_file);
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desk-memo.pdf");
        Files.write(pdf.toPath(), PHOTO);
        shadowOf(conversation).receiveResult(chooser(conversation).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // User 10001's stream named Trading Desk in the pod state gives the room id to watch.
        String room = driver.server.state().streamsOf("10001").stream().filter(st -> "Trading Desk".equals(st.name())).findFirst().get().id;
        await(() -> !driver.server.state().messagesOf(room).isEmpty());
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) driver.server.state().messagesOf(room).get(0).data.get("attachments")).get(0);
        // The first stored message's first attachment keeps the picked file's name.
        assertEquals("desk-memo.pdf", sent.get("name"));

        // Signing out and in again makes the home list load afresh from the pod.
        ConversationJobsTest.signOut(main);
        MainActivity again = AppDriver.signIn("alice", "Alice-Pass-1");
        await(() -> ConversationJobsTest.titles(again).contains("Trading Desk"));
        assertTrue(ConversationJobsTest.titles(again).toString(), ConversationJobsTest.titles(again).contains("Trading Desk"));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedEncryptedAndDecryptsToTheSameBytes() throws Exception {
        // The device has a camera app.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the default category makes the
        // capture intent resolvable on the shadow package manager.
        shadowOf(packages).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packages).addIntentFilterForActivity(camera, capturing);
        byte[] photo = photo();

        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = pick(main, R.id.attach_camera);
        // The camera writes the photo to the uri the app gave it, then answers OK.
        Intent capture = chooser(screen).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // The result carries no data intent, because the photo is already at the output uri.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> sent = (Map<?, ?>) publish(screen).get(0);
        assertEquals(true, sent.get("encrypted"));

        // What the pod keeps is the photo encrypted with the key of alice's stream.
        AppDriver.Pod alice = driver.as("alice", "Alice-Pass-1");
        String stream = AppDriver.field(alice.call("maestro/Account", ""), "myCurrentThreadId");
        // The fileId is URL-encoded into the download path, and the bytes come back as stored,
        // still encrypted.
        byte[] stored = driver.download(alice, "attachment/download?fileid=" + URLEncoder.encode((String) sent.get("fileId"), "UTF-8"));
        assertFalse(Arrays.equals(photo, stored));
        // The key is derived from the stream key at the stream's current rotation id, so
        // decrypting with it must restore the photo exactly.
        String key = CryptoHelper.encryptionKeyByContentKey(DataServer.instance().getKeyForStream(stream, DataServer.instance().getRotationIdForStream(stream)));
        assertArrayEquals(photo, CryptoHelper.decrypt(stored, key));
    }

    @Test
    public void aPhotoOfAPostOpensDecryptedInTheEmbeddedViewer() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = pick(main, R.id.attach_image);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.jpg");
        Files.write(picked.toPath(), photo());
        shadowOf(screen).receiveResult(chooser(screen).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ((Map<?, ?>) publish(screen).get(0)).get("encrypted"));

        // Alice opens the post from her posts and taps the photo: it downloads, decrypts and shows.
        Activity viewer = openAttachmentOfPost(main);
        ViewGroup content = viewer.findViewById(android.R.id.content);
        // The image loader hands its results to the screen in batches, 200 ms of the device's clock apart.
        await(() -> {
            // Each poll advances the clock by 250 ms, past one 200 ms batch, before looking at the
            // content root.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Both the view type and a BitmapDrawable are required before the bitmap is read.
            return content.getChildAt(0) instanceof TargetTouchImageView
                    && ((ImageView) content.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
        });
        assertTrue("no photo shown", content.getChildAt(0) instanceof TargetTouchImageView);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        // The photo has no EXIF block, so it shows at its own 37 x 23.
        assertEquals(37, shown.getWidth());
        assertEquals(23, shown.getHeight());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void aFileOfARoomSheWasRemovedFromIsRefusedByName() throws Exception {
        PodState.Stream room = null;
        // The last stream named Trading Desk among user 10001's streams is used.
        for (PodState.Stream st : driver.server.state().streamsOf("10001")) {
            if ("Trading Desk".equals(st.name())) room = st;
        }
        // bob shares a file in alice's room
        AppDriver.Pod bob = driver.as("bob", "Bob-Pass-2");
        // bob uploads the 3000 pattern bytes into the room and gets back their fileId.
        String fileId = AppDriver.field(driver.upload(bob, "maestro/api/v1/attachments?streamId=" + URLEncoder.encode(room.id, "UTF-8"), PHOTO), "fileId");
        // The message marks the attachment encrypted and unblocked, with the name numbers.q3 that
        // the toast must show.
        String payload = "{\"threadId\":\"" + room.id + "\",\"text\":\"The numbers\",\"version\":\"SOCIALMESSAGE\",\"attachments\":[{\"fileId\":\""
                + fileId + "\",\"name\":\"numbers.q3\",\"sizeInBytes\":3000,\"contentType\":\"application/x-q3\",\"encrypted\":true,\"blocked\":false,\"malwareScanRequired\":false,\"streamId\":\"" + room.id + "\"}]}";
        // Posting through the ingestor as bob puts the message in the room before alice signs in.
        bob.call("ingestor/v2/MessageService", "messagepayload=" + URLEncoder.encode(payload, "UTF-8"));

        // alice taps the room on her home list
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        // The list must exist and be laid out with the room's title before its rows are searched.
        await(() -> main.findViewById(R.id.conversation_list) != null
                && AppDriver.texts(AppDriver.laidOut(main.findViewById(R.id.conversation_list))).contains("Trading Desk"));
        RecyclerView list = main.findViewById(R.id.conversation_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row whose texts include Trading Desk is clicked.
            if (AppDriver.texts(list.getChildAt(i)).contains("Trading Desk")) list.getChildAt(i).performClick();
        }
        AppCompatActivity conversation = (AppCompatActivity) follow(main);
        ConversationsFragment fragment = (ConversationsFragment) conversation.getSupportFragmentManager().findFragmentByTag("ConversationsFragment");
        // The test waits for messages so the attachment can be taken from the first one.
        await(() -> !fragment.getPresenter().messages.isEmpty());
        // she is no longer in the room when she taps the file: the pod refuses it (403)
        room.members.remove("10001");
        // The fragment's handler is called directly with the first message's first attachment,
        // instead of tapping its view.
        fragment.onAttachmentClick(fragment.getPresenter().messages.get(0).attachments.get(0));
        Activity opening = follow(conversation);
        // The opening screen closes itself once the download is refused, leaving a toast that
        // names the file.
        await(opening::isFinishing);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast != null && toast.contains("numbers.q3"));
    }

    @Test
    public void aCancelledPickAttachesNothing() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        Activity screen = pick(main, R.id.attach_image);
        ((TextView) screen.findViewById(R.id.post_text)).setText("");
        // With the text emptied and the pick cancelled, nothing can make the post publishable.
        shadowOf(screen).receiveResult(chooser(screen).intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // invalidateOptionsMenu and an idle rebuild the menu, so the enabled state read below is
        // current.
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.publish_post).isEnabled());
    }
}
