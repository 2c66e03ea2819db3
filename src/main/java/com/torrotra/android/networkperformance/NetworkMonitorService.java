/*
 * Background Android service that collects request timings from Intents. Each Intent with extras
 * becomes a DataRequestRecord. A START_REQUEST Intent queues a TrackRequestStartTask; any other
 * Intent with an id queues an AnalyticsReportTask. All tasks go to one HandlerThread, so they run
 * one at a time. The records map, event list and quality fields are shared with those tasks, and
 * reportNetworkQuality limits EventBus posts to at most one every four seconds.
 */
package com.torrotra.android.networkperformance;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netmonitor.NetworkQualityCheckTask;
import app.netmonitor.AnalyticsReportTask;
import app.netmonitor.TrackRequestStartTask;

import com.torrotra.android.BaseApp;
import com.torrotra.android.eventbus.NetworkQualityEvent;
import com.torrotra.android.eventbus.SlowNetworkEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Service to track network performance of data requests.
 * startService(Intent) can be called multiple times to notify this Service, each request will
 * be handled asynchronously.
 * Id in Intent is optional, if provided, latency will be tracked under the same request id.
 */
public class NetworkMonitorService extends Service {

    /**
     * Intent extra keys read by onStartCommand.
     */
    public static final String START_REQUEST = "START_REQUEST";
    public static final String DATA_REQUEST_ID = "DATA_REQUEST_ID";
    public static final String DATA_REQUEST_NAME = "DATA_REQUEST_NAME";
    public static final String DATA_REQUEST_API_PATH = "DATA_REQUEST_API_PATH";
    public static final String DATA_RESPONSE_LENGTH = "DATA_RESPONSE_LENGTH";

    /**
     * Looper of the service's own background thread; onDestroy quits it.
     */
    public Looper looper;
    public Handler handler;

    /**
     * Null when core initialisation fails. Any pending run is removed on each start command and on
     * destroy.
     */
    @Nullable
    public Runnable networkQualityProbe;

    /**
     * Concurrent map keyed by request id, read by elapsedSinceRequestStart.
     */
    public final Map<String, DataRequestRecord> dataRequestRecords = new ConcurrentHashMap<>();
    public final List<AnalyticEvent> analyticEvents = new ArrayList<>();
    public NetworkQuality networkQuality = NetworkQuality.UNKNOWN;

    /**
     * Set in onCreate, so no quality report goes out during the first four seconds.
     */
    public long lastReportTimestamp;
    public String networkType;
    /**
     * The user of the reported events, read once from DataServer by the first report.
     */
    public String userId;
    public boolean started = false;

    /**
     * The literal 'Z' is correct only because onCreate sets the time zone to UTC; SimpleDateFormat
     * is not thread-safe.
     */
    public final SimpleDateFormat isoDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // work is done on a background thread
        HandlerThread thread = new HandlerThread("NetworkMonitorServiceBgThread");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
        // The thread is already running, so when initialisation fails the service stops with a
        // null probe, and onDestroy still quits the looper.
        if (!BaseApp.getCoreComponentFactory().serviceInit(this)) {
            stopSelf();
            return;
        }

        networkQualityProbe = new NetworkQualityCheckTask(this);
        lastReportTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        if (networkQualityProbe != null) {
            handler.removeCallbacks(networkQualityProbe);
        }
        // quitSafely lets messages that are already due finish, then drops later ones.
        looper.quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any pending probe is cancelled on every command, including a null or empty Intent.
        if (networkQualityProbe != null) {
            handler.removeCallbacks(networkQualityProbe);
        }
        // A null Intent arrives when the system restarts this sticky service.
        if (intent == null || intent.getExtras() == null) {
            return START_STICKY;
        }

        Bundle extras = intent.getExtras();
        DataRequestRecord dataRequest = new DataRequestRecord();
        dataRequest.requestId = extras.getString(DATA_REQUEST_ID);
        dataRequest.requestName = extras.getString(DATA_REQUEST_NAME);
        dataRequest.apiPath = extras.getString(DATA_REQUEST_API_PATH);
        // Bundle.getLong returns 0 when the key is absent.
        dataRequest.responseLength = extras.getLong(DATA_RESPONSE_LENGTH);

        if (extras.getBoolean(START_REQUEST)) {
            handler.post(new TrackRequestStartTask(this, dataRequest));
        } else if (dataRequest.requestId != null) {
            handler.post(new AnalyticsReportTask(this, dataRequest));
        }

        return START_STICKY;
    }

    public final void reportNetworkQuality(@NonNull NetworkQuality networkQuality, boolean isSlowNetwork) {
        Timber.d("Network quality: %s, Is slow network: %b", networkQuality, isSlowNetwork);
        // The gap must exceed four seconds. If the last report was at t, a call at t+4000 posts
        // nothing while t+4001 posts both events. Skipped calls are still logged and leave the
        // timestamp unchanged.
        if (elapsedSince(lastReportTimestamp) > TimeUnit.SECONDS.toMillis(4)) {
            EventBus.getDefault().post(new NetworkQualityEvent(networkQuality));
            EventBus.getDefault().post(new SlowNetworkEvent(isSlowNetwork));
            lastReportTimestamp = System.currentTimeMillis();
        }
    }

    public static class DataRequestRecord {
        public String requestId;
        public String requestName;
        public String apiPath;
        public Long requestStartTimestamp;
        public Long responseLength;
    }

    /**
     * Returns -1 when no start was recorded for this id or its timestamp is null; the id must be
     * non-null, because ConcurrentHashMap rejects null keys.
     */
    public final long elapsedSinceRequestStart(@NonNull DataRequestRecord dataRequest) {
        DataRequestRecord requestInProgress = dataRequestRecords.get(dataRequest.requestId);
        return requestInProgress != null && requestInProgress.requestStartTimestamp != null
                ? elapsedSince(requestInProgress.requestStartTimestamp)
                : -1;
    }

    /**
     * Uses wall-clock time, so a change to the system clock shifts the result.
     */
    public static long elapsedSince(long startTimestamp) {
        return System.currentTimeMillis() - startTimestamp;
    }
}
