/*
 * Builds a debug screen whose list is filled at runtime with one button per debug action, at
 * present a notification action and a web view action. Each button shows its action's label and
 * hands clicks to a DebugActionClickListener that wraps that action.
 */
package com.torrotra.android.debug;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import app.debug.ui.DebugActionClickListener;

import com.torrotra.android.R;
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity;
import com.torrotra.android.debug.action.DebugAction;
import com.torrotra.android.debug.action.ShowInAppNotificationAction;
import com.torrotra.android.debug.action.WebViewAction;

public class DebugActivity extends SymphonyFrameworkInitializableActivity {
    public final static int DEFAULT_CODE = 0;

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before findViewById, or the lookup of the list container finds
        // nothing.
        setContentView(R.layout.activity_debug);

        ViewGroup v = findViewById(R.id.debug_action_list);

        // Adding another action means repeating this create, label, listen and add sequence.
        DebugAction notificationDebugAction = new ShowInAppNotificationAction();
        Button notificationButton = new Button(this);
        notificationButton.setText(notificationDebugAction.getLabel());
        notificationButton.setOnClickListener(new DebugActionClickListener(notificationDebugAction));
        v.addView(notificationButton);

        DebugAction testHttpConnectionDebugAction = new WebViewAction();
        Button testHttpButton = new Button(this);
        testHttpButton.setText(testHttpConnectionDebugAction.getLabel());
        testHttpButton.setOnClickListener(new DebugActionClickListener(testHttpConnectionDebugAction));
        v.addView(testHttpButton);
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
