/*
 * Checks that links on the licences page go to other secured apps through the container. licences
 * reaches the page through sign-in and settings. When the web view's client takes a link, and
 * secured apps are registered for the open-URL service, a chooser lists them. Picking one sends an
 * "open" request with the URL to that app's package. When no such app is registered, the person
 * sees a toast and nothing is sent.
 */
package com.torrotra.android.messaging.good.appkinetics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.settings.LicensesActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Links, e-mail and files go to other secured apps through the container runtime. */
@RunWith(AppTestRunner.class)
public class AppToAppJobTest {

    /**
     * This is the service id that both installed apps register for, and that the app looks up when
     * it has a link to open.
     */
    private static final String OPEN_URL = "com.solmetro.gdservice.open-url.http";

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
        AppDriver.online();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Settings → open source licences: the licences page, whose links go through the URL manager. */
    private static LicensesActivity licences() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = (SettingsActivity) follow(main);
        ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment))
                .findPreference(R.string.str_settings_pref_open_source_licenses).performClick();
        LicensesActivity licences = (LicensesActivity) follow(settings);
        WebView page = licences.findViewById(R.id.licenses_webview);
        // The page is loaded from the app's assets.
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset fails if licenses.html is missing, so the loaded URL points at a real
        // file.
        licences.getAssets().open("licenses.html").close();
        return licences;
    }

    @Test
    public void aLinkOpensInTheSecuredBrowserThePersonChooses() throws Exception {
        AppDriver.installSecuredApp("com.example.securebrowser", "Secure Browser", OPEN_URL);
        AppDriver.installSecuredApp("com.example.securereader", "Secure Reader", OPEN_URL);
        LicensesActivity licences = licences();
        WebView page = licences.findViewById(R.id.licenses_webview);
        // A true result means the web view does not load the link itself, and the app hands it on
        // instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://opensource.org/licenses/MIT"));
        Activity chooser = follow(licences);
        assertEquals(AppKineticsChooserActivity.class, chooser.getClass());
        RecyclerView list = AppDriver.laidOut(chooser.findViewById(R.id.appkinetics_chooser_recycler_view));
        // There is one row for each registered app.
        assertEquals(2, list.getChildCount());
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("Secure Reader"));
        // The row is found by its label, because the test does not rely on the order in which the
        // apps are listed.
        int reader = AppDriver.texts(list).indexOf("Secure Reader");
        list.getChildAt(reader).performClick();
        Intent request = AppDriver.sentToSecuredApp();
        assertEquals("com.example.securereader", request.getPackage());
        assertEquals("open", request.getStringExtra("method"));
        assertEquals("https://opensource.org/licenses/MIT", ((Map<?, ?>) request.getSerializableExtra("params")).get("url"));
    }

    @Test
    public void withoutASecuredAppForLinksThePersonIsTold() throws Exception {
        LicensesActivity licences = licences();
        WebView page = licences.findViewById(R.id.licenses_webview);
        // The return value is not checked here. Only the toast and the absence of any request
        // matter.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://opensource.org/licenses/MIT");
        assertEquals(licences.getString(R.string.sym_good_appkinetics_no_apps_for_opening_content), ShadowToast.getTextOfLatestToast());
        // Nothing was sent to any secured app.
        assertNull(AppDriver.sentToSecuredApp());
    }
}
