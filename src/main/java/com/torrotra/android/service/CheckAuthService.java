/*
 * Keeps polling the server's auth state while the service runs. onStartCommand posts a
 * CheckAuthRunnable once per running period. handleAuthResponse sorts each result into a retry or
 * a logout, and a retry goes through scheduleAuthCheck, which re-posts the runnable a minute
 * later. The running flag and the nullable runnable gate every post. Static helpers store and
 * compare the last cookie refresh time in private shared preferences.
 */
package com.torrotra.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.service.callbacks.CheckAuthRunnable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.logging.Log;
import com.torrotra.android.utils.Router;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class CheckAuthService extends Service {

    public static final String TAG = CheckAuthService.class.getSimpleName();

    public static final String LAST_CHECK = "CheckAuthAlarmReceiver.lastCheck";

    public boolean running;
    public Handler handler;

    @Nullable
    public Runnable authCheckRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created before the init check so onDestroy can always use it; if init
        // fails, authCheckRunnable stays null and nothing is ever posted.
        this.handler = new Handler(this.getMainLooper());
        if (!BaseApp.getCoreComponentFactory().serviceInit(this)) {
            this.stopSelf();
            return;
        }
        this.authCheckRunnable = new CheckAuthRunnable(this);
    }

    @Override
    public void onDestroy() {
        if (this.authCheckRunnable != null) {
            this.handler.removeCallbacks(this.authCheckRunnable);
        }
        this.running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Repeated start commands while running post nothing more, so only one check chain exists.
        if (!this.running) {
            Timber.d("Starting check auth service");
            this.running = true;
            if (this.authCheckRunnable != null) {
                this.handler.post(this.authCheckRunnable);
            }
        }
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    public final void scheduleAuthCheck() {
        Timber.d("issue check auth request");
        final int taskDelay = (int) TimeUnit.MINUTES.toMillis(1);
        if (this.running && this.authCheckRunnable != null) {
            // Removing first keeps at most one delayed check pending.
            this.handler.removeCallbacks(authCheckRunnable);
            this.handler.postDelayed(authCheckRunnable, taskDelay);
        }
    }

    public static boolean shouldRefreshKey(final long timeout) {
        final long now = System.currentTimeMillis();
        final long lastCheck = BaseApp.getCoreComponentFactory().getSharedPreferences("CheckAuthAlarmReceiver.prefs", Context.MODE_PRIVATE).getLong(LAST_CHECK, 0);
        // With no stored check, lastCheck is 0, so any timeout below the current epoch time
        // returns true. Example: last check 10 minutes ago with a one-hour timeout gives 600000 >
        // 3600000, which is false.
        return (now - lastCheck) > timeout;
    }

    public static void updateLastCookieRefreshTime() {
        final SharedPreferences.Editor editor = BaseApp.getCoreComponentFactory().getSharedPreferences("CheckAuthAlarmReceiver.prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_CHECK, System.currentTimeMillis());
        editor.apply();
    }

    public final void handleAuthResponse(final DataResponse response) {
        final int statusCode = response.getStatusCode();
        final int errorCode = response.getNetworkErrorCode();

        // A 503, a 504 or any nonzero network error code is treated as transient and retried in a
        // minute.
        if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE || statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || errorCode != 0) {
            scheduleAuthCheck();
        } else if (statusCode <= 499 || statusCode > 599) {
            Log.diskLog(TAG, "request type : " + response.getRequest().getRequestType() + " statusCode :" + statusCode);
            Log.diskLog(TAG, "network error code:" + errorCode);
            if (UserSettings.get().isUserLogin()) {
                Router.logout2Login(BaseApp.getContext(), false, null);
            }
            stopSelf();

        } else {
            scheduleAuthCheck();
        }
    }
}
