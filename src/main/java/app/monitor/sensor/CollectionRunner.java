/*
 * Starts every sensor in a map and then either collects it at once or lets it schedule itself.
 * When collectNow is set, doInBackground calls start on each sensor and primes periodic collectors
 * so their next reset can fire right away. onPostExecute then runs a SensorTask for each sensor
 * whose getProgress is 0 and calls reset on every other one. When collectNow is false, nothing is
 * started and only the reset branch does anything.
 */
package app.monitor.sensor;

import android.content.Context;
import android.os.AsyncTask;

import com.garrobex.security.mtd.MTDBackgroundService;
import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;

import app.monitor.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

public class CollectionRunner extends BackgroundTask
{
    public Context context;
    public HashMap<Integer, Sensor> tasks;
    public MTDBackgroundService service;
    public boolean collectNow;

    public CollectionRunner(Context context, HashMap<Integer, Sensor> tasks, boolean collectNow, MTDBackgroundService service)
    {
        this.context = context;
        this.tasks = tasks;
        this.service = service;
        this.collectNow = collectNow;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        if(collectNow) {
            for (Map.Entry<Integer, Sensor> entry : tasks.entrySet()) {
                // Each sensor has its own try, so an exception from one is caught and the loop
                // moves on to the next.
                try {
                    Sensor sensor = entry.getValue();
                    zrc.zxx(new Throwable(), "DCCDW", "");
                    zrc.zxx(new Throwable(), "DCCDW", "init: " + SensorType.fromCode(sensor.getSensorType()).name());
                    // A nextRunTime of 0 and a lastRunMark of -1 mean the run time has already
                    // passed and no period has run yet. The first reset therefore fires the task
                    // at once, unless reset sets a new start time because the collector is
                    // unscheduled and has a service.
                    if (sensor instanceof PeriodicCollector) {
                        zrc.zxx(new Throwable(), "DCAPS", "");
                        ((PeriodicCollector) sensor).start(context);
                        ((PeriodicCollector) sensor).nextRunTime = 0L;
                        ((PeriodicCollector) sensor).lastRunMark = -1.0f;
                        // A null service leaves any service already held by the collector in
                        // place.
                        if(service != null)
                            ((PeriodicCollector)sensor).service = service;
                    }
                    else
                        sensor.start(context);
                } catch (Exception e) {
                    zrc.zxx("DCCDW", "", e);
                }
            }
        }
        return null;
    }

    @Override
    public void onCancelled()
    {
        android.util.Log.v("DCCDW", "");
    }

    @Override
    public void onPostExecute(Object o)
    {
        for (Map.Entry<Integer, Sensor> entry : tasks.entrySet()) {
            try {
                Sensor sensor = entry.getValue();
                // Progress 0 marks a one-shot sensor: DeviceInfoCollector always returns 0, and a
                // PeriodicCollector returns its period, so only a zero period lands here.
                if (sensor.getProgress() == 0.0f) {
                    if (collectNow) {
                        zrc.zxx(new Throwable(), "DCCDW", "collect " + SensorType.fromCode(sensor.getSensorType()).name());
                        new SensorTask(sensor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    zrc.zxx(new Throwable(), "DCCDW", "schedule " + SensorType.fromCode(sensor.getSensorType()).name());
                    sensor.reset();
                }
            } catch (Exception e) {
                zrc.zxx("DCCDW", "", e);
            }
        }
    }
}
