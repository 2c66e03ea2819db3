/*
 * Drives an avatar change through the real screens. cropScreen walks from sign-in to the crop
 * screen with a 40 by 30 gallery picture. The tap helpers press a crop button and hand the crop's
 * result back to the profile, and the tests then read the avatar stored on the pod. cropScreen
 * sets the profile and cropRequest fields that tap reads, so it must run first.
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** Changing one's own avatar from the profile: picked from the gallery, cropped square, uploaded. */
@RunWith(AppTestRunner.class)
public class AvatarJobTest {

    private AppDriver driver;
    /**
     * Set by cropScreen; tap delivers the crop result to this activity.
     */
    private FragmentActivity profile;
    /**
     * The request that started the crop screen, kept so the crop's result can be delivered against
     * it.
     */
    private Intent cropRequest;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Alice's profile, update avatar, gallery: the gallery hands back a 40 x 30 picture. */
    private Activity cropScreen() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        profile = (FragmentActivity) follow(main);
        ProfileFragment fragment = (ProfileFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fragment);
        await(() -> fragment.getPresenter().canUpdateAvatar());
        shadowOf(profile).clickMenuItem(R.id.menu_update_avatar);
        // Idling lets the bottom sheet of photo sources show before ShadowDialog is asked for the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.photo_from_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picture = new File(profile.getCacheDir(), "gallery.jpg");
        // A blank 40 x 30 RGB JPEG, written to the app cache, is the picture the gallery returns.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike getNextStartedActivityForResult above, peek leaves the crop request queued; the
        // request is also kept for tap.
        cropRequest = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(SymphonyFrameworkCropImageActivity.class.getName(), cropRequest.getComponent().getClassName());
        // follow(profile) returns the crop screen started from that request.
        return follow(profile);
    }

    /** Taps the button of the crop screen with this text and hands its result back to the profile. */
    private void tap(Activity crop, int text) {
        tap(crop.getWindow().getDecorView(), crop.getString(text));
        // The button must finish the crop screen; only then are its result code and intent final.
        assertTrue(crop.isFinishing());
        // Replays the crop's result to the profile as the system would, against the original
        // request.
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given
     * string. It does not stop at the first match, and a tree with no match clicks nothing.
     */
    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theCroppedSquareBecomesTheAvatarOnThePod() throws Exception {
        tap(cropScreen(), android.R.string.ok);
        await(() -> driver.server.state().userByName("alice").avatar() != null);
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(driver.server.state().userByName("alice").avatar()));
        // Cropping the 40 x 30 picture to a square keeps its shorter side, so the upload is 30 x
        // 30.
        assertEquals(30, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());
        View progress = profile.findViewById(R.id.progressBar);
        // The progress bar is expected to be gone after the upload; the await gives the screen
        // time to catch up before the assert.
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void cancellingTheCropUploadsNothing() throws Exception {
        tap(cropScreen(), android.R.string.cancel);
        // Cancelling gives no event to wait for, so the test idles for a fixed time before
        // checking that no avatar arrived.
        AppDriver.idleFor(1000);
        assertNull(driver.server.state().userByName("alice").avatar());
    }
}
