package com.solmetro.gt.ndkproxy.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IccActivityTest {

    /** An inbound ICC intent naming one of this app's activities brings that activity forward; IccActivity itself never stays. */
    @Test
    public void reordersOwnActivityToFrontAndFinishes() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ComponentName own = new ComponentName(pkg, "com.torrotra.android.main.MainActivity");
        Intent intent = new Intent().putExtra("ICC_CustomActivityClass_Key", own);

        IccActivity activity = Robolectric.buildActivity(IccActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(own, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
