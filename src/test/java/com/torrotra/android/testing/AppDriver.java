package com.torrotra.android.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torrotra.android.R;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.views.layout.ErrorEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.server.PodServer;

/**
 * What a person and the device do for the jobs' tests: starts the stand-in pod and points the
 * container stand-in at it, starts the screens the app asks for, types and waits for the app's
 * background work. Use from tests run with {@link AppTestRunner}.
 */
public final class AppDriver {

    public final PodServer server;

    private AppDriver(PodServer server) {
        this.server = server;
    }

    /** Starts the stand-in pod (seeded from stubs/server/seed.json) on a free port. */
    public static AppDriver start() throws Exception {
        PodServer server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
        return new AppDriver(server);
    }

    public void stop() {
        server.stop();
    }

    /** Waits (at most 10 s) for the app's background work, running the main looper meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app asked to start after {@code activity}, without taking it. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the screen the app asks for next and returns it. */
    public static Activity follow(Activity from) throws Exception {
        await(() -> started(from) != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started after " + from.getClass().getSimpleName(), next);
        return launch(next);
    }

    /** Starts the screen of an intent, as the device would. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void type(Activity screen, int field, String text) {
        ((ErrorEditText) screen.findViewById(field)).setText(text);
    }

    /**
     * From the launcher, signs a seeded user in through the login screens (the app policy names
     * the pod) and returns the main screen.
     */
    public static MainActivity signIn(String userName, String password) throws Exception {
        Activity screen = follow(follow(follow(Robolectric.buildActivity(StartupActivity.class).setup().get())));
        assertEquals(TraditionalLoginActivity.class, screen.getClass());
        type(screen, R.id.username, userName);
        type(screen, R.id.password, password);
        screen.findViewById(R.id.next).performClick();
        Activity main = follow(follow(screen));
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }
}
