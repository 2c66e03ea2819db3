/*
 * Handles the completion of an assign-profile request. Each result is moved onto the profile
 * service's executor. There, a result of 0 records the profile ID in the shared ProfileStore, then
 * the outcome is logged with its tracking ID, and the optional listener is told last. The store is
 * written before the listener runs, so a listener that reads the store sees the assignment.
 */
package com.solmetro.gd.profile;

import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.versioncheck.ResultCallback;
import com.solmetro.gd.fileaccess.ProfileStore;

public class AssignProfileCallback implements ResultCallback
{

    public final ProfileService           service;
    public final ProfileResultListener    listener;
    public final String                   profileId;

    public AssignProfileCallback(final ProfileService profileService, final String profileId, final ProfileResultListener listener)
    {
        this.service = profileService;
        this.profileId = profileId;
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
                // Only 0 counts as success. Any other code, negative ones included, leaves the
                // store untouched but is still logged and passed on to the listener.
                final boolean requestSucceeded = (result == 0);
                if (requestSucceeded)
                {
                    ProfileStore.getInstance().assignProfile(profileId);
                }
                String strResult = ProfileService.getResultName(service, result);
                AnalyticsLogger.logInfo(ProfileService.getLogTag(service), String.format("[Assign Profile] Request completed with result: %s for tracking ID: %s",
                        strResult, trackingId));

                if (listener != null)
                {
                    listener.onRequestCompleted(requestSucceeded, result, trackingId);
                }
            }
        });
    }
}
