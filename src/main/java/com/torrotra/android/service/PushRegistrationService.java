/*
 * Runs push registration on its own background HandlerThread and retries it every minute while the
 * service is running. Each start command cancels any queued run and posts a fresh one immediately.
 * scheduleRegistration re-posts the runnable after 60000 ms. If service init fails in onCreate,
 * the runnable stays null and nothing is ever posted.
 */
package com.torrotra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.service.callbacks.PushRegistrationRunnable;

import com.torrotra.android.BaseApp;

public class PushRegistrationService extends Service {
    public static final int DEFAULT_FLAG = 0;

    public Looper looper;
    public Handler handler;

    @Nullable
    public Runnable registrationRunnable;
    public boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        final HandlerThread ht = new HandlerThread("PushRegistrationServiceBgThread");
        ht.start();
        this.looper = ht.getLooper();
        this.handler = new Handler(this.looper);
        if (!BaseApp.getCoreComponentFactory().serviceInit(this)) {
            this.stopSelf();
            return;
        }
        this.registrationRunnable = new PushRegistrationRunnable(this);
    }

    @Override
    public void onDestroy() {
        if (this.registrationRunnable != null) {
            this.handler.removeCallbacks(this.registrationRunnable);
        }
        this.looper.quitSafely();
        this.running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (this.registrationRunnable != null) {
            // Removing first means a restart replaces a pending delayed retry with an immediate
            // run instead of adding a second one.
            this.handler.removeCallbacks(this.registrationRunnable);
            this.handler.post(this.registrationRunnable);
        }
        // running is set after posting and cleared in onDestroy; once it is cleared,
        // scheduleRegistration calls do nothing.
        this.running = true;
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    public final void scheduleRegistration() {
        final int registrationRetryInterval = 60000;
        if (this.running && this.registrationRunnable != null) {
            this.handler.removeCallbacks(this.registrationRunnable);
            this.handler.postDelayed(this.registrationRunnable, registrationRetryInterval);
        }
    }
}
