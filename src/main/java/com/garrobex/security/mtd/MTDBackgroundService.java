/*
 * Runs as a sticky Android service that polls sensors on a background HandlerThread. onCreate
 * starts that thread and assigns the inherited handler. onStartCommand passes each intent to
 * dispatchIntent, which, for the sensor polling action, looks up the sensor by SENSOR_ID and runs
 * its check. onDestroy quits the thread's looper. Local clients bind through LocalBinder to reach
 * the service object, and stopServiceIfUnused stops it according to MtdConfig and policy state.
 */
package com.garrobex.security.mtd;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.NonNull;

import app.monitor.sensor.Sensor;
import app.monitor.sensor.SensorManager;

import com.garrobex.security.mtd.datacollection.SensorPollingService;
import com.solmetro.gd.config.SecurityPolicy;
import com.solmetro.gd.driver.MtdConfig;
import com.solmetro.gd.logging.NativeErrorLog;

public class MTDBackgroundService extends SensorPollingService
{
    public static final int defaultFlag = 0;

    /**
     * One binder per service instance, returned to every onBind call.
     */
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder
    {
        public MTDBackgroundService getService() { return MTDBackgroundService.this; }
    }

    /**
     * Stops the service only when MTD is enabled, neither data collection nor APK scanning is on,
     * and the config is not locked; otherwise it does nothing.
     */
    public static void stopServiceIfUnused(Context context)
    {
        NativeErrorLog.logDebug(new Throwable(), "MBS", "");

        MtdConfig mtdConfig = MtdConfig.getInstance();
        SecurityPolicy policy = mtdConfig.getPolicy();
        if (mtdConfig.isMtdEnabled())
        {
            boolean isPolicySet = (policy.isDataCollectionEnabled() || policy.isApkScanningEnabled());
            if (!isPolicySet && !mtdConfig.isLocked())
            {
                NativeErrorLog.logDebug(new Throwable(), "MBS", "");

                Intent stopServiceIntent = new Intent(context, MTDBackgroundService.class);
                context.stopService(stopServiceIntent);
            }
        }
    }

    @Override
    public void handleIntent(@NonNull Intent intent)
    {
        android.util.Log.v("MBS", "");
        if (intent == null || intent.getAction() == null)
        {
        }
        else
        {
            String intentAction = intent.getAction();
            NativeErrorLog.logDebug(new Throwable(), "DCSH", intentAction + "");
            if (intentAction.equals("MTDBackgroundService.intent.action.SENSOR_POLLING"))
            {
                // A missing SENSOR_ID falls back to 0. An id that is not in activeSensors yields
                // null, and the intent is then dropped.
                int nextSensorId = intent.getIntExtra("SENSOR_ID", 0);
                Sensor newSensor = SensorManager.activeSensors.get(nextSensorId);
                if (newSensor != null)
                {
                    runSensorCheck(newSensor);
                }

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        android.util.Log.v("MBS", "");
        return this.binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        NativeErrorLog.logDebug(new Throwable(), "DCSH", "");
        HandlerThread scannerBasicThread = new HandlerThread("MTDBackgroundService.bg");
        scannerBasicThread.start();
        // The handler must be set here before any intent arrives, because runSensorCheck does
        // nothing while it is null.
        this.handler = new Handler(scannerBasicThread.getLooper());

        android.util.Log.v("MBS", "");
    }

    @Override
    public void onDestroy()
    {
        android.util.Log.v("MBS", "");

        super.onDestroy();
        if (this.handler != null)
        {
            // Quitting the looper ends the HandlerThread that onCreate started.
            this.handler.getLooper().quit();
        }
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId)
    {
        NativeErrorLog.logDebug(new Throwable(), "MBS", "");

        dispatchIntent(i, flags);
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // may then receive a null intent, which dispatchIntent ignores.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        android.util.Log.v("MBS", "");
        return super.onUnbind(intent);
    }
}
