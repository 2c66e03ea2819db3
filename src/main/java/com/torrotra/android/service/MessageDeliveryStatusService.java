/*
 * Polls the server for message delivery status on a background HandlerThread. The first start
 * posts a MessageDeliveryStatusRunnable. Each response comes back through
 * handleDeliveryStatusResponse, which either applies the updated messages and reschedules in five
 * seconds, or stops the service. scheduleStatusCheck posts only while running and initialised.
 * Updated messages are collected by MessageThreadGrouper into a map of message lists, and each
 * entry goes to MessageStateUpdateHandler.
 */
package com.torrotra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.service.callbacks.MessageDeliveryStatusRunnable;
import app.service.callbacks.MessageStateUpdateHandler;
import app.service.callbacks.MessageThreadGrouper;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.MessageDeliveryStatusRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

import timber.log.Timber;


public class MessageDeliveryStatusService extends Service {
    public static final int DEFAULT_FLAG = 0;

    public Handler handler;
    @Nullable
    public Runnable statusRunnable;
    public boolean running;
    public Looper looper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread and handler are built before the init check so onDestroy can always quit the
        // looper, even when init fails and statusRunnable stays null.
        final HandlerThread ht = new HandlerThread("MessageDeliveryStatusServiceBgThread");
        ht.start();
        this.looper = ht.getLooper();
        this.handler = new Handler(this.looper);
        if (!BaseApp.getCoreComponentFactory().serviceInit(this)) {
            this.stopSelf();
            return;
        }
        this.statusRunnable = new MessageDeliveryStatusRunnable(this);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy message delivery status service");
        if (this.statusRunnable != null) {
            this.handler.removeCallbacks(this.statusRunnable);
        }
        this.looper.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The first start sets running and posts one run; later starts leave the existing poll
        // chain alone.
        if (!this.running) {
            Timber.d("Starting message delivery status service");
            this.running = true;
            if (this.statusRunnable != null) {
                this.handler.post(this.statusRunnable);
            }
        }
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        return null;
    }

    void handleDeliveryStatusResponse(final DataResponse response) {
        if (response.isError()) {
            final int statusCode = response.getStatusCode();
            // server errors are retried, anything else stops the service
            if (statusCode > 499 && statusCode <= 599) {
                scheduleStatusCheck();
            } else {
                stopSelf();
            }
        } else {
            // A successful response's updated messages are applied before the next poll is queued.
            updateMessageStatuses((List<Message>) response.get(MessageDeliveryStatusRequest.UPDATED_MESSAGES));
            scheduleStatusCheck();
        }
    }

    public final void scheduleStatusCheck() {
        final int messageDeliveryStatusPollingInterval = 5000;
        if (this.running && this.statusRunnable != null) {
            // Removing any pending run first keeps a single poll queued, even if both an error
            // path and a response path schedule one.
            this.handler.removeCallbacks(this.statusRunnable);
            this.handler.postDelayed(this.statusRunnable, messageDeliveryStatusPollingInterval);
        }
    }

    public final void updateMessageStatuses(@NonNull final List<Message> updatedMessages) {
        final HashMap<String, List<Message>> updatedMessagesMap = new HashMap<>();
        // Without a scheduler, subscribing to Observable.from runs synchronously, so the map is
        // fully built before the next line reads its entries.
        Observable.from(updatedMessages).subscribe(new MessageThreadGrouper(updatedMessagesMap));
        Observable.from(updatedMessagesMap.entrySet()).subscribe(MessageStateUpdateHandler.instance);
    }
}
