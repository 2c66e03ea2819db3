/*
 * Click handler for the create-signal action: it closes the activity's floating action menu, then
 * starts signal creation.
 */
package com.torrotra.android.main;

import android.view.View;

import com.torrotra.android.utils.Router;

/**
 * Closes the floating action menu and opens signal creation.
 */
public final class CreateSignalClickListener implements View.OnClickListener {
    /**
     * Gives access to the menu and serves as the context for starting the screen.
     */
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.floatingActionMenu.close(false);
        Router.startCreateSignalActivity(activity);
    }

    public CreateSignalClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
