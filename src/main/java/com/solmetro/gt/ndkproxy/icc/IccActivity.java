/*
 * A short-lived Activity that routes an incoming intent by its extras and then finishes itself in
 * onCreate. It either only logs a bring-to-front request, starts an activity of this package named
 * in the intent, reorders the internal activity to the front, or passes the intent and calling
 * activity to a static controller. Two statics are shared across instances: a weakly held context
 * used to start activities, with the activity itself as fallback, and the controller, guarded by
 * the class lock.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solmetro.gd.icc2.IccControllerImpl;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.lang.ref.WeakReference;

public final class IccActivity extends Activity {

    private static final String TAG = IccActivity.class.getSimpleName();

    /**
     * Weak so a stored context can be collected; a cleared or never-set reference makes the
     * activity start things from itself.
     */
    private static WeakReference<Context> contextRef;
    private static IccControllerImpl controller;

    private String getLogTag() {
        return getApplication().getPackageName() + ":: " + TAG;
    }

    public static void setContext(final Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Brings the task, an app activity named in ICC_CustomActivityClass_Key or GDInternalActivity
     * to front, or otherwise hands the intent to the controller; then finishes.
     */
    @Override
    public void onCreate(final Bundle savedIstance) {

        super.onCreate(savedIstance);
        final String tag = getLogTag();

        GTLog.logWithTag(16,tag, "onCreate() IN" +          "\n");

        final Intent intent = getIntent();

        if (null != intent) {

            // Checked first, so it overrides every other extra; this branch only logs before
            // finish.
            if (intent.getBooleanExtra("ICC_activity_FRONT_command", false)) {

                GTLog.logWithTag(14, tag, "IccActivity used to bring Task to Front\n");

            } else {

                if (intent.hasExtra("ICC_CustomActivityClass_Key")) {
                    final ComponentName cn = intent.getParcelableExtra("ICC_CustomActivityClass_Key");

                    // Only components inside this app's own package are started; a null or foreign
                    // component falls back to the internal activity, e.g. a component from another
                    // package is never launched from here.
                    if (cn != null && getPackageName().equals(cn.getPackageName())) {
                        GTLog.logWithTag(14, tag, "IccActivity used to reorder "  + cn.flattenToString() +  " to Front\n");

                        Context context = (null == contextRef) ? null : contextRef.get();

                        if (null == context) {
                            context = this;
                        }

                        final Intent reorderToFrontIntent = new Intent();
                        reorderToFrontIntent.setComponent(cn);
                        // setFlags replaces any flags; NEW_TASK is needed because the chosen
                        // context may not be an Activity.
                        reorderToFrontIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(reorderToFrontIntent);

                    } else {
                        GTLog.logWithTag(13, tag, "IccActivity cannot start App Activity\n");
                        startGDInternalActivity();
                    }

                } else if (intent.getBooleanExtra("ICC_internal_activity_FRONT_command", false)) {

                    GTLog.logWithTag(14, tag, "IccActivity used to reorder GDInternalActivity to Front\n");
                    startGDInternalActivity();

                } else {
                    // getCallingActivity is non-null only when this activity was started for a
                    // result, so the controller may receive null.
                    handOffToController(intent, getCallingActivity());
                }
            }

        } 

        // Runs on every path, including a null intent, so this activity does not remain in the
        // back stack.
        finish();
        GTLog.logWithTag(16,tag, "onCreate() OUT" +          "\n");
    }

    private void startGDInternalActivity() {

        Context context = (null == contextRef) ? null : contextRef.get();

        if (null == context) {
            context = this;
        }

        final Intent reorderToFrontIntent = new Intent();
        // Addressed by class name in the context's package, so it resolves only if that class
        // exists in the app.
        reorderToFrontIntent.setClassName(context, "com.solmetro.gd.ui.GDInternalActivity");
        reorderToFrontIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Android requires NEW_TASK when starting an activity from a non-Activity context; an
        // Activity context keeps the reorder within its own task.
        if (!(context instanceof Activity)) {
            reorderToFrontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(reorderToFrontIntent);
    }

    /**
     * Shares the class lock with setController, so reading and replacing the controller never
     * interleave. A null controller drops the intent.
     */
    private static synchronized void handOffToController(final Intent intent, final ComponentName component) {
        GTLog.logWithTag(16,TAG, "handOff_to_Controller() IN: _controller: " + controller +          "\n");

        if (controller != null) {
            controller.onIntentResponse(intent, component);
        }
        GTLog.logWithTag(16,TAG, "handOff_to_Controller() OUT" +          "\n");
    }

    /**
     * The lifecycle overrides below only log; since onCreate calls finish, onDestroy normally
     * follows soon after.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        GTLog.logWithTag(16,getLogTag(), "onDestroy()" +          "\n");
    }

    @Override
    public void onPause() {

        super.onPause();
        GTLog.logWithTag(16,getLogTag(), "onPause()" +          "\n");
    }

    @Override
    public void onRestart() {

        super.onRestart();
        GTLog.logWithTag(16,getLogTag(), "onRestart()" +          "\n");
    }

    @Override
    public void onResume() {

        super.onResume();
        GTLog.logWithTag(16,getLogTag(), "onResume()" +          "\n");
    }

    @Override
    public void onStart() {

        super.onStart();
        GTLog.logWithTag(16,getLogTag(), "onStart()" +          "\n");
    }

    @Override
    public void onStop() {

        super.onStop();
        GTLog.logWithTag(16,getLogTag(), "onStop()" +          "\n");
    }

    /**
     * Replaces any previous controller; passing null detaches it.
     */
    public static synchronized void setController(final IccControllerImpl controllerInput) {
        GTLog.logWithTag(16,TAG, "setController(): " + controllerInput +          "\n");
        controller = controllerInput;
    }
}
