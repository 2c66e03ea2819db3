/*
 * Base for services that poll sensors. dispatchIntent routes the sensor polling action to
 * runSensorCheck using the SENSOR_ID extra, and runSensorCheck resets the sensor only after a
 * subclass has set handler.
 */
package com.garrobex.security.mtd.datacollection;

import android.content.Intent;
import android.os.Handler;

import app.monitor.sensor.Sensor;
import app.monitor.sensor.SensorManager;

import com.solmetro.gd.logging.NativeErrorLog;

public abstract class SensorPollingService extends WorkIntentService
{
    public Handler handler;

    public SensorPollingService()
    {
    }

    public void dispatchIntent(Intent intent, int startId)
    {
        // A null intent or a null action returns without any effect.
        if (intent == null || intent.getAction() == null)
        {
        }
        else
        {
            String intentAction = intent.getAction();
            NativeErrorLog.logDebug(new Throwable(), "DCSH", " " + intentAction);
            if (intentAction.equals("MTDBackgroundService.intent.action.SENSOR_POLLING"))
            {
                int nextSensorId = intent.getIntExtra("SENSOR_ID", 0);
                Sensor newSensor = SensorManager.activeSensors.get(nextSensorId);
                if (newSensor != null)
                {
                    runSensorCheck(newSensor);
                }

            }
        }
    }

    public void runSensorCheck(Sensor sensor)
    {
        android.util.Log.v("DCSH", "");
        // handler serves as a ready flag. While it is null, for example before a subclass's
        // onCreate assigns it, the sensor is left untouched.
        if (this.handler != null)
        {
            NativeErrorLog.logDebug(new Throwable(), "DCSH", "");
            sensor.reset();
        }
    }
}
