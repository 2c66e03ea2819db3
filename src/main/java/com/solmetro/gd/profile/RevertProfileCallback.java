/*
 * Handles the completion of a revert-profile request on the profile service's executor. A result
 * of 0 reverts the shared ProfileStore, then the outcome is logged with its tracking ID and the
 * optional listener is told with the same values. Unlike the assign callback, it carries no
 * profile ID.
 */
package com.solmetro.gd.profile;

import com.garrobex.analytics.analyticsengine.AnalyticsManager;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.versioncheck.ResultCallback;
import com.solmetro.gd.fileaccess.ProfileStore;

public class RevertProfileCallback implements ResultCallback
{

    public final ProfileService           service;
    public final ProfileResultListener   listener;

    public RevertProfileCallback(final ProfileService profileService, final ProfileResultListener listener)
    {
        this.service = profileService;
        this.listener = listener;
    }

    @Override
    public void onResult(final int result, final String trackingId)
    {
        ProfileService.ensureExecutor(this.service);
        ProfileService.getExecutor(this.service).execute(new Runnable()
        {

            @Override
            public void run()
            {
                // Any non-zero result skips the revert but still reaches the log and the listener.
                final boolean requestSucceeded = (result == 0);
                if (requestSucceeded)
                {
                    ProfileStore fileAccess = ProfileStore.getInstance();
                    // The global geo-location flag is read when the task runs, not when the
                    // callback is built, and it chooses which of the two reverts the store
                    // performs.
                    if (AnalyticsManager.instance.geoLocationEnabled)
                    {
                        fileAccess.revertWithGeoLocation();
                    }
                    else
                    {
                        fileAccess.revert();
                    }
                }

                String strResult = ProfileService.getResultName(service, result);
                AnalyticsLogger.logInfo(ProfileService.getLogTag(service), String.format("[Revert Profile] Request completed with result: %s for tracking ID: %s",
                        strResult, trackingId));

                if (listener != null)
                {
                    listener.onRequestCompleted(requestSucceeded, result, trackingId);
                }
            }
        });
    }
}
