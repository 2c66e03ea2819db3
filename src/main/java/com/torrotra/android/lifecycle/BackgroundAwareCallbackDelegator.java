package com.torrotra.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.callback.BackgroundFlushTask;

import com.torrotra.android.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegator for Activity Lifecycle callbacks, with application background awareness.
 * Delegator notifies the {@link BackgroundAwareCallbacks} in list order when the
 * application returns from the background and when it is sent to the background.
 */
public class BackgroundAwareCallbackDelegator implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped.
     */
    public int activityStartCount = 0;
    /**
     * Number of activities resumed and not yet paused; when it drops to 0, backgroundRunnable is
     * scheduled.
     */
    public int activityResumeCount = 0;
    /**
     * Cleared by the first onActivityResumed. Background is only reported while this is true.
     */
    public boolean firstResumePending = true;
    /**
     * True at launch and after each background report, so the next first start fires the resume
     * callbacks.
     */
    public boolean startupPending = true;
    public boolean callbacksPendingOnStart = false;
    /**
     * Bound to the Looper of the thread that constructs this delegator, so that thread must have
     * one.
     */
    public Handler handler = new Handler();
    public Runnable backgroundRunnable;

    public List<BackgroundAwareCallbacks> callbacks = new ArrayList<>();

    /**
     * <p>Creates a {@link BackgroundFlushTask} instance used as a job for a
     * {@link Handler} that runs after a short delay in {@link #onActivityPaused(Activity)}.
     * The delay covers the short window between one Activity ending and the next one
     * starting, which could otherwise falsely trigger a call to
     * {@link BackgroundAwareCallbacks#onApplicationSentToBackground()}. The job is
     * cancelled in {@link #onActivityResumed(Activity)} when a new Activity transition
     * has occurred.</p>
     */
    public BackgroundAwareCallbackDelegator() {
        backgroundRunnable = new BackgroundFlushTask(this);

    }

    /**
     * Reports background only when no activity is started and firstResumePending is true. The app
     * is marked hidden before the callbacks run.
     */
    public final void notifyApplicationSentToBackground() {
        if (activityStartCount == 0 && firstResumePending) {
            BaseApp.setAppVisible(false);
            for (BackgroundAwareCallbacks callback : callbacks) {
                callback.onApplicationSentToBackground();
            }

            // the next start is reported as a return from the background
            startupPending = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;
        // Only run callbacks if coming from background and startup is pending
        if (callbacksPendingOnStart ||(activityStartCount == 1 && startupPending)) {
            for (BackgroundAwareCallbacks callback : callbacks) {
                callback.onApplicationResumedFromBackground(activity);
            }
            startupPending = false;
            callbacksPendingOnStart = false;
        }
        // Set after the callbacks, so they still see the earlier visibility.
        BaseApp.setAppVisible(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityResumeCount++;
        // Only the 0 to 1 transition acts; further resumes only update the count.
        if (activityResumeCount == 1) {
            if (firstResumePending) {
                firstResumePending = false;
            } else {
                // A resume within the delay cancels the pending background job.
                handler.removeCallbacks(backgroundRunnable);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityResumeCount--;
        if (activityResumeCount == 0) {
            // Example: a pause at t=0 followed by the next resume at t=300 ms means the job never
            // runs.
            handler.postDelayed(backgroundRunnable, 700);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        // Runs after every stop, but only a stop that leaves the count at 0 can report background.
        notifyApplicationSentToBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Sets the callbacks that should be called in list order
     *
     * @param callbacks list of {@link BackgroundAwareCallbacks}
     */
    public void setCallbacks(List<BackgroundAwareCallbacks> callbacks) {
        // Stored as given, not copied. A null list makes the next notification throw
        // NullPointerException.
        this.callbacks = callbacks;
        // Activities are already started, so the new callbacks get the resume event
        // on the next onActivityStarted call
        if (activityStartCount > 0) {
            callbacksPendingOnStart = true;
        }
    }

    /**
     * Interface that provides callbacks when the application has transition to the background
     */
    public interface BackgroundAwareCallbacks {
        /**
         * Will be called during {@link Application.ActivityLifecycleCallbacks#onActivityStarted(Activity)}
         * when user is coming back either from start or from background.
         *
         * @param activity activity that is starting
         */
        void onApplicationResumedFromBackground(@NonNull Activity activity);

        /**
         * Will be called when all activities are going to be stopping (user is leaving the application).
         */
        void onApplicationSentToBackground();
    }
}
