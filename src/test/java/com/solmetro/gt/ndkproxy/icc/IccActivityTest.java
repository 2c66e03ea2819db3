/*
 * Checks how IccActivity handles an ICC command intent. The manifest must resolve the action
 * within this package to IccActivity and export it. When the activity is created with an extra
 * naming one of the app's components, it starts that component in a new task and finishes itself.
 */
package com.solmetro.gt.ndkproxy.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.solmetro.gd.GDAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IccActivityTest {

    /**
     * A command from another secured app, which finds this app by the ICC action, naming one of
     * this app's activities brings that activity forward; IccActivity itself never stays.
     */
    @Test
    public void reordersOwnActivityToFrontAndFinishes() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ComponentName own = new ComponentName(pkg, "com.torrotra.android.main.MainActivity");
        // The extra under ICC_CustomActivityClass_Key is a ComponentName, here the app's main
        // activity.
        Intent intent = new Intent(GDAndroid.ACTION_ICC_COMMAND).setPackage(pkg).putExtra("ICC_CustomActivityClass_Key", own);
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(IccActivity.class.getName(), receiver.activityInfo.name);
        assertTrue(receiver.activityInfo.exported);

        // Only create runs, so the hand-off has already happened once onCreate returns.
        IccActivity activity = Robolectric.buildActivity(IccActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(own, started.getComponent());
        // FLAG_ACTIVITY_NEW_TASK is checked as a single bit, since other flags may be set
        // alongside it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
