package com.solmetro.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ClipData;

import org.robolectric.RuntimeEnvironment;

import com.solmetro.gd.content.ClipboardManager;
import com.solmetro.gd.error.GDNotAuthorizedError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The runtime stand-in: local authorization, the policy settings file and secure preferences/clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GDAndroidTest {

    @Test
    public void applicationInitAuthorizesAndDeliversThePolicyFromTheSettingsFile() {
        GDAndroid gd = new GDAndroid();
        GDAndroidTestListener listener = new GDAndroidTestListener();
        gd.setGDStateListener(listener);
        try {
            gd.getApplicationPolicy();
            fail("policy before authorization");
        } catch (GDNotAuthorizedError expected) {
        }

        gd.applicationInit(RuntimeEnvironment.getApplication());
        assertTrue(gd.isActivated(RuntimeEnvironment.getApplication()));
        assertEquals("onAuthorized comes from the main queue, after the caller returned", 0, listener.authorized);
        ShadowLooper.idleMainLooper();
        assertEquals(1, listener.authorized);

        Map<String, Object> basic = (Map<String, Object>) gd.getApplicationPolicy().get("basic");
        assertEquals("localhost", basic.get("pod_domain"));
        assertTrue(((List<?>) basic.get("basicAllows")).contains("Copy"));

        gd.lock();
        assertEquals(1, listener.locked);
        try {
            gd.getGDSharedPreferences("x", 0);
            fail("preferences while locked");
        } catch (GDNotAuthorizedError expected) {
        }
    }

    @Test
    public void policyJsonBecomesNestedMapsAndLists() throws Exception {
        Map<String, Object> policy = GDAndroid.parsePolicy(
                "{\"advanced\":{\"RefreshTokenPeriod\":30,\"advancedAllows\":[\"Analytics\"],\"x\":null}}");
        Map<String, Object> advanced = (Map<String, Object>) policy.get("advanced");
        assertEquals(30, advanced.get("RefreshTokenPeriod"));
        assertEquals("Analytics", ((List<?>) advanced.get("advancedAllows")).get(0));
        assertTrue(advanced.containsKey("x"));
        assertEquals(null, advanced.get("x"));
    }

    @Test
    public void securePreferencesAndClipboardHandOnToAndroid() {
        GDAndroid gd = GDAndroid.getInstance();
        gd.applicationInit(RuntimeEnvironment.getApplication());
        gd.getGDSharedPreferences("secure", 0).edit().putString("k", "v").commit();
        assertEquals("v", RuntimeEnvironment.getApplication()
                .getSharedPreferences("secure", 0).getString("k", null));

        ClipboardManager clipboard = ClipboardManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(clipboard.hasPrimaryClip());
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "copied"));
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
