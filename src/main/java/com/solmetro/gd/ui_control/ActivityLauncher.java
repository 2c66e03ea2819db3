package com.solmetro.gd.ui_control;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Holds what is needed to start one activity later. newTask is only reported here; launch() adds
 * no task flag of its own.
 */
public class ActivityLauncher {
    private Context context;
    private Intent intent;
    private boolean newTask;

    public ActivityLauncher(final Intent intent, final Context context, final boolean newTask) {
        this.context = context;
        this.intent = intent;
        this.newTask = newTask;
    }

    /**
     * Returns if activity launch is executed from new task.
     * 
     * @return true if activity launch is executed from new task, otherwise false.
     */
    public boolean isNewTask() {
        return this.newTask;
    }

    /**
     * Creates pending intent for launched activity.
     * 
     * @return pending intent for launched activity.
     */
    public PendingIntent createPendingIntent() {
        // Request code and flags are both 0, so intents equal under Intent.filterEquals share one
        // pending intent, and an existing one keeps its earlier extras.
        return PendingIntent.getActivity(this.context, 0, this.intent, 0);
    }

    /**
     * Returns intent defining launched activity.
     * 
     * @return intent defining launched activity.
     */
    public Intent getIntent() {
        return this.intent;
    }

    /**
     * Launches an activity using the stored context.
     */
    public void launch() {
        this.context.startActivity(this.intent);
    }

    /**
     * Returns context used to launch the activity
     * 
     * @return context used to launch the activity
     */
    public Context getContext() {
        return this.context;
    }

}
