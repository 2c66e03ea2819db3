/*
 * Runs the app once under Robolectric and prints the screen it settles on. run sets two system
 * properties from a local server, builds the launch intent, then alternates launch (build the
 * activity and idle the main looper) with waitForNext (poll for an intent the app started) until
 * no new screen appears. Finally print walks the window's view tree. The properties are set before
 * the first activity is built, and the server is stopped in finally on every path.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.server.PodServer;

/**
 * The README's start command: starts the stand-in servers, lets Robolectric (the host) create the
 * app from its manifest and launch the launcher activity, follows the screens the app starts, and
 * prints the screen that shows and its visible texts.
 *
 * <pre>mvn -q test -Dtest=RunApp -Dtest.output.toFile=false [-Dapp.screen=ACTIVITY] [-Dapp.data=URI]</pre>
 * app.screen and app.data open another screen (an activity class of the manifest, a deep link).
 */
@RunWith(AppTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The port in use is read back from server.port() rather than taken from the argument.
        PodServer server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        // Both properties are set before any activity exists, so code that reads them during the
        // first launch already sees this run's values.
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
            String screen = System.getProperty("app.screen");
            if (screen != null && !screen.isEmpty()) {
                // The app.screen value replaces the component and must be a fully qualified
                // Activity class name, because launch loads it with Class.forName and asSubclass.
                intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
            }
            String data = System.getProperty("app.data");
            if (data != null && !data.isEmpty()) {
                // The component chosen above is kept, so the deep link goes straight to that
                // activity with ACTION_VIEW and the URI, without intent resolution.
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
            }
            AppDriver.online();
            Activity shown = launch(intent);
            // The host starts each screen the app asks for, until one stays (for 5 s).
            for (Intent next = waitForNext(shown); next != null; next = waitForNext(shown)) {
                shown = launch(next);
            }
            System.out.println("screen: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before anything is printed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the messages posted during startup, so a screen started at once is recorded
        // before waitForNext checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = nextStarted(activity);
        // After the first check come up to 50 more, 100 ms apart, about 5 s in all. Each round
        // idles the looper so that work posted from other threads can run and start the next
        // screen.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = nextStarted(activity);
        }
        return next;
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Starts made through the application context are recorded on the application, so both
        // places are checked, the activity first. Each call takes the intent off its list, so no
        // intent is returned twice.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // EditText comes before TextView because it is a subclass. A field prints as [hint] text,
        // or [input] when it has no hint, so empty fields still appear.
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            System.out.println("  [" + (hint != null && hint.length() > 0 ? hint : "input") + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth first in child order, and every line gets the same two-space
        // indent whatever its depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
