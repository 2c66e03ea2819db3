/*
 * Posts a LegalNoticeCheckRunnable onto its own background HandlerThread on each start, provided
 * service init succeeds and the app is visible. onLegalNoticeResponse wraps a notice in a
 * LegalNoticeEvent and posts it on the default EventBus. onDestroy removes pending runs and quits
 * the looper safely.
 */
package com.torrotra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.service.callbacks.LegalNoticeCheckRunnable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.eventbus.LegalNoticeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The purpose of this service is to check for a new legal notice from the server
 */
public class CheckLegalNoticeService extends Service {
    public static final int UNSET_FLAG = 0;

    public Handler handler;
    public Looper looper;
    public Runnable legalNoticeRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated thread keeps the check off the main thread; its looper lives until onDestroy
        // quits it.
        final HandlerThread ht = new HandlerThread("CheckLegalNoticeServiceBgThread");
        ht.start();
        this.looper = ht.getLooper();
        this.handler = new Handler(this.looper);
        this.legalNoticeRunnable = new LegalNoticeCheckRunnable(this);
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.legalNoticeRunnable);
        this.looper.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (!BaseApp.getCoreComponentFactory().serviceInit(this) || !BaseApp.isAppVisible()) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        // There is no running guard here, so every accepted start command posts another run.
        this.handler.post(this.legalNoticeRunnable);
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Package-private; it receives the notice taken from the request, and subscribers get it
     * through the event bus rather than from this service.
     */
    void onLegalNoticeResponse(final LegalNotice legalNotice) {
        final LegalNoticeEvent event = new LegalNoticeEvent();
        event.setLegalNotice(legalNotice);
        EventBus.getDefault().post(event);
    }
}
