/*
 * Combines the granular-notification, quiet-mode and VIP-list handlers into one section,
 * forwarding each lifecycle call to the three in that fixed order. It also listens to the
 * quiet-mode handler, and any quiet-mode change reruns onUpdateLayout for all three, so each
 * section re-evaluates its visibility and enabled state.
 */
package com.torrotra.android.settings.sections;

import androidx.annotation.NonNull;

import com.torrotra.android.settings.SettingsFragment;

public class NotificationSettingsHandler implements ISettingsHandler, QuietModeSettingsHandler.IQuietModeListener {
    public GranularNotificationChangeSettingsHandler granularChangeHandler;
    public QuietModeSettingsHandler quietModeHandler;
    public VipListSettingsHandler vipListHandler;

    public NotificationSettingsHandler() {
        granularChangeHandler = new GranularNotificationChangeSettingsHandler();

        quietModeHandler = new QuietModeSettingsHandler();
        // Registered in the constructor, before any setup, because the quiet-mode handler calls
        // this listener from its switch callbacks and its sync code.
        quietModeHandler.setSettingsUpdateListener(this);

        vipListHandler = new VipListSettingsHandler();
    }

    public QuietModeSettingsHandler getQuietModeHandler() {
        return quietModeHandler;
    }

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        granularChangeHandler.onSetupPreferences(pf);
        quietModeHandler.onSetupPreferences(pf);
        vipListHandler.onSetupPreferences(pf);
    }

    @Override
    public void onUpdateLayout() {
        granularChangeHandler.onUpdateLayout();
        quietModeHandler.onUpdateLayout();
        vipListHandler.onUpdateLayout();
    }

    @Override
    public void onPause() {
        granularChangeHandler.onPause();
        quietModeHandler.onPause();
        vipListHandler.onPause();
    }

    @Override
    public void onDestroy() {
        granularChangeHandler.onDestroy();
        quietModeHandler.onDestroy();
        vipListHandler.onDestroy();
    }

    @Override
    public void onQuietModeSettingsUpdated() {
        // Refreshes all three children, not just the quiet-mode one.
        onUpdateLayout();
    }
}
