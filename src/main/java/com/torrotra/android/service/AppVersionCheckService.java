/*
 * Runs a one-shot server check for whether an app upgrade is required. onStartCommand bails out
 * unless service init succeeds, the app is visible and a user is logged in; otherwise it sends an
 * AppVersionRequest. The response handler and the error handler both end with stopSelf, so the
 * service stops on every path.
 */
package com.torrotra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.AppVersionRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.Router;

import timber.log.Timber;

/**
 * The purpose of this service is to check for an app upgrade by talking to the server
 */
public class AppVersionCheckService extends Service {

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The checks short-circuit left to right, so visibility and login are read only after
        // serviceInit succeeds.
        if (!BaseApp.getCoreComponentFactory().serviceInit(this) || !BaseApp.isAppVisible() ||
                !UserSettings.get().isUserLogin()) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        final AppVersionRequest appVersionRequest = new AppVersionRequest();
        final DataServer ds = DataServer.instance();
        ds.execute(appVersionRequest).subscribe(this::onAppVersionResponse, this::handleNetworkError);

        return START_NOT_STICKY;
    }

    public void onAppVersionResponse(final DataResponse response) {
        if (!response.isError()) {
            // Only a successful response whose upgrade flag is true opens the upgrade screen;
            // error responses go straight to stopSelf.
            if ((Boolean) response.get(AppVersionRequest.UPGRADE_REQUIRED)) {
                Router.startUpgradeActivity(BaseApp.getContext());
            }
        }

        this.stopSelf();
    }

    public void handleNetworkError(final Throwable e) {
        Timber.e(e, "Failed to check app version");
        this.stopSelf();
    }
}
