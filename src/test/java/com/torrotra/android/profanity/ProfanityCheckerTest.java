/*
 * Runs the pre-send profanity check end to end against a stub pod. setUp starts the pod and points
 * the app at it through system properties. It then signs in, refreshes the list and blocks until
 * the checker's pattern holds it. Each check call runs the helper once and waits for the listener
 * to append a new entry to the shared outcomes list, which the test reads by index.
 */
package com.torrotra.android.profanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.RemoteDataManagerTest;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.messaging.good.StartupActivity;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.PodServer;

/**
 * The check a text goes through before it is sent, as the compose screens run it: the pod's
 * profanity list is loaded page by page into the database, and a text naming one of its words
 * fails with the words marked and a violation report sent to the pod.
 */
@RunWith(AppTestRunner.class)
public class ProfanityCheckerTest {

    private PodServer server;
    /**
     * Each listener call appends one entry, either "ok" or the words with their count, so entry n
     * belongs to the n-th check of a test.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Holds the marked text of the most recent failure; a later failure overwrites it.
     */
    private Spanned marked;

    private final OnProfanityCheckListener listener = new OnProfanityCheckListener() {
        @Override
        public void onProfanityCheckSuccess() {
            outcomes.add("ok");
        }

        @Override
        public void onProfanityCheckFail(Spanned text, String words, int count) {
            marked = text;
            // A failure for one occurrence of BadWord records "BadWord x1".
            outcomes.add(words + " x" + count);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed here, and the actual port is read back through port() on the next line.
        server = PodServer.start(0, Paths.get("stubs/server/seed.json"));
        // Set before StartupActivity is built below, so the route and certificate are in place
        // when the app starts up.
        System.setProperty("gd.stub.route", "localhost:" + server.port());
        System.setProperty("gd.stub.trust", server.certificatePem().toString());
        Robolectric.buildActivity(StartupActivity.class).setup();
        RemoteDataManagerTest.signIn(DataServer.instance());
        ProfanityManager.getInstance().refreshProfanityList();
        // The pattern containing "worseword" is taken as the sign that the refreshed list has
        // reached the checker. Without this wait, the first check could run against an empty or
        // stale pattern.
        waitFor(() -> ProfanityChecker.getInstance().regex.contains("worseword"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of draining the main looper and sleeping 10 ms, roughly ten
        // seconds, before the final assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void check(String text) throws InterruptedException {
        ConversationThread thread = new ConversationThread();
        thread.threadId = "stream-1";
        // The count before the call lets the wait below recognise this check's outcome even when
        // earlier outcomes exist.
        int before = outcomes.size();
        EmojiAndProfanityHelper.builder().onProfanityCheckListener(listener).build().check(
                RuntimeEnvironment.getApplication(), text,
                ProfanityCheckerData.builder().type(ProfanityCheckerType.MESSAGE).streamId("stream-1")
                        .streamData(new StreamData(thread)).text(text).build());
        // Blocks until the listener has added an entry; returning earlier would leave the test
        // reading a stale outcome.
        waitFor(() -> outcomes.size() > before);
    }

    @Test
    public void aTextNamingAListedWordFailsWithTheWordMarkedAndIsReported() throws Exception {
        // The pod's list is expected to hold two entries once it is loaded into the database.
        assertEquals(2, DataServer.instance().getProfanitiesList().size());

        check("what a BadWord that was");
        assertEquals("BadWord x1", outcomes.get(0));
        ProfanitySpan[] spans = marked.getSpans(0, marked.length(), ProfanitySpan.class);
        assertEquals(1, spans.length);
        // "what a " is 7 characters, so the span starts at 7 and ends 7 characters later at 14,
        // covering exactly "BadWord".
        assertEquals(7, marked.getSpanStart(spans[0]));
        assertEquals(14, marked.getSpanEnd(spans[0]));
        // The violation report reaches the pod asynchronously, hence the wait before reading the
        // first report.
        waitFor(() -> !server.state().reports.isEmpty());
        assertTrue(server.state().reports.get(0).toString().contains("BadWord"));

        check("a clean sentence");
        // The clean sentence is the second check, so its "ok" sits at index 1.
        assertEquals("ok", outcomes.get(1));
    }
}
