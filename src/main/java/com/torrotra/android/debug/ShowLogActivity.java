/*
 * Shows the app's log. The layout and toolbar are set up on create, and each start shows a
 * progress bar and subscribes a ShowLogAction to an asynchronous read of the log.
 */
package com.torrotra.android.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.debug.ui.ShowLogAction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.logging.Log;
import com.torrotra.android.utils.RxUtils;

public class ShowLogActivity extends BaseActivity {
    /**
     * Public so that ShowLogAction, which receives this activity, can reach the log view and the
     * progress bar.
     */
    public TextView logView;
    public ProgressBar progressBar;

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_show_logs);
        setupToolbarWithBack(getString(R.string.str_act_log_title));
    }

    @Override
    public void onStart() {
        super.onStart();
        logView = findViewById(R.id.logs);
        progressBar = findViewById(R.id.loading_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // Runs on every onStart, so returning to the screen reads the log again.
        RxUtils.makeObservable(Log.getLogAsync()).subscribe(new ShowLogAction(this));
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
