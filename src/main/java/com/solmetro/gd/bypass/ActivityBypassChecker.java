/*
 * Decides whether an activity may proceed by asking the bypass service, fetched from the SDK
 * context, whether the activity is on its bypass list and whether bypass is switched on. An
 * activity is refused only when both hold.
 */
package com.solmetro.gd.bypass;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.solmetro.gd.activity.ActivityChecker;
import com.solmetro.gd.core.SdkContext;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class ActivityBypassChecker implements ActivityChecker {
    private BypassService bypassService;

    public ActivityBypassChecker(SdkContext sdkContext) {
        bypassService = (BypassService) sdkContext.getService("dynamics_bypass_service");
    }

    @Override
    public boolean isAllowed(Activity activity) {
        boolean isBypassedActivity;

        try {
            ActivityInfo activityInfo =
                    activity
                            .getPackageManager()
                            .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

            isBypassedActivity = bypassService.isActivityBypassed(activityInfo.name);
        } catch (PackageManager.NameNotFoundException e) {
            GTLog.logWithTag(
                    12,
                    ActivityBypassChecker.class.getSimpleName(),
                    "Cannot check if activity is bypass. Using the second solution.\n");

            // If the package manager cannot resolve the component, the component's class name is
            // looked up instead.
            isBypassedActivity = bypassService.isActivityBypassed(activity.getComponentName().getClassName());
        }

        // The non-short-circuit & always calls isBypassEnabled. For example, listed and enabled
        // gives false, while listed but disabled gives true.
        return !(isBypassedActivity & bypassService.isBypassEnabled());
    }
}
