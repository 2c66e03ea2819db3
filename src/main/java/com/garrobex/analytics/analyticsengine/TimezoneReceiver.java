package com.garrobex.analytics.analyticsengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmetro.gd.analytics2.AnalyticsManager;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.crypto3.SettingsStore;

import java.util.TimeZone;

/**
 * Stores the new device timezone when a timezone change broadcast is received.
 */
public class TimezoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if( null != intent ) {
            String action = intent.getAction();
            if( null != action && action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // Get the current device timezone ID.
                if (AnalyticsManager.getInstance().isInitialized()) {
                    String resultValue = TimeZone.getDefault().getID();
                    AnalyticsLogger.logInfo(TimezoneReceiver.class, "Timezone has been changed, Updated timezone is: " + resultValue);

                    // Retrieve stored device time zone.
                    String currTimeZone = SettingsStore.getInstance().getString("timezone");
                    // Compare current and stored device timezone.
                    if (null == currTimeZone || true != currTimeZone.equals(resultValue)) {
                        // Timezone changed, hence store new value.
                        SettingsStore.getInstance().putString("timezone", resultValue);
                        // Notify the crash filter about the timezone change.
                        com.solmetro.gd.analytics2.CrashFilter filter = BlackberryAnalyticsCommon.instance.crashFilter;
                        if(null != filter) {
                            filter.onTimezoneChanged();
                        }
                    }
                }
            }
        }
    }
}
