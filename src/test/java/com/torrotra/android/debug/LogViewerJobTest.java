/*
 * Opens the log viewer with a long press on the main screen's toolbar and waits for the log to
 * load. It then compares the lines shown on screen with the text the viewer puts on the clipboard.
 * A fresh driver with the server online is started before each test and stopped after it.
 */
package com.torrotra.android.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;

import android.view.View;

import com.solmetro.gd.content.ClipboardManager;
import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** The log viewer: the app's log, shown and copied as plain text. */
@RunWith(AppTestRunner.class)
public class LogViewerJobTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // Each test starts its own driver and signs in fresh, so the log holds this run's sign-in.
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void aLongPressOnTheToolbarShowsTheLogAndCopiesIt() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        main.findViewById(R.id.toolbar_actionbar).performLongClick();
        ShowLogActivity log = (ShowLogActivity) follow(main);
        // The progress bar is hidden once the log is loaded. Reading the text before that could
        // see a partial log.
        await(() -> log.progressBar.getVisibility() == View.GONE);
        String[] shown = log.logView.getText().toString().trim().split("\n");
        // findFirst().get() throws when no line has the authorization marker, so the test also
        // requires the log to record the sign-in.
        String authorized = Arrays.stream(shown).filter(line -> line.contains("GD onAuthorized")).findFirst().get();
        // The copy is the same log as plain text, line for line.
        String copy = ClipboardManager.getInstance(log).getPrimaryClip().getItemAt(0).getText().toString();
        // The copy is trimmed and split on newlines in the same way as the shown text, so the two
        // line counts can be compared.
        String[] copied = copy.trim().split("\n");
        assertTrue(Arrays.asList(copied).contains(authorized));
        // An equal count shows that no line was merged or dropped in the copy.
        assertEquals(shown.length, copied.length);
        // The copy must not contain numeric character references such as "&#", so it is plain text
        // and not escaped markup.
        assertFalse(copy, copy.contains("&#"));
    }
}
