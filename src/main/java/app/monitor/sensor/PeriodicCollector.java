/*
 * Base for sensors that run a SensorTask once per period after an initial delay. setOffset and
 * setScaleFactor store the delay and period in seconds. reset must be called repeatedly: once a
 * service is set, it fixes the first run time, then starts a task from createTask whenever a new
 * whole period has begun and no task is running. stop cancels a running task and clears scheduled
 * so the next reset recomputes the start time.
 */
package app.monitor.sensor;

import android.content.Context;
import android.os.AsyncTask;

import com.garrobex.security.mtd.MTDBackgroundService;
import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;


import java.util.Calendar;

public abstract class PeriodicCollector extends BaseSensor
{
    public float delay;
    public float period;
    public long nextRunTime;
    /**
     * Index of the period in which a task was last started; -1 means none has started yet.
     */
    public float lastRunMark;
    public SensorTask task = null;
    public MTDBackgroundService service = null;
    public boolean scheduled = false;

    @Override
    public void start(Context context) throws Exception
    {
        super.start(context);
        android.util.Log.v("DCAPS", "");
    }

    @Override
    public void setScaleFactor(float period)
    {
        android.util.Log.v("DCAPS", "");
        this.period = period;
    }

    @Override
    public void setOffset(float delay)
    {
        android.util.Log.v("DCAPS", "");
        this.delay = delay;
    }

    public abstract SensorTask createTask();

    @Override
    public void reset()
    {
        zrc.zxx(new Throwable(), "DCAPS", " " + SensorType.fromCode(sensorId).name());
        if(!scheduled && service != null)
        {
            android.util.Log.v("DCAPS", "");
            // The cast truncates before the multiplication, so a delay of 2.7 s becomes 2000 ms.
            long dellay = (long)delay * 1000;
            float thePeriodInSeconds = period;
            android.util.Log.v("DCAPS", "");
            long thePeriod = (long)thePeriodInSeconds * 1000;
            nextRunTime = Calendar.getInstance().getTimeInMillis() + dellay;
            lastRunMark = -1;
            zrc.zxx(new Throwable(), "DCAPS", " " + SensorType.fromCode(sensorId).name() + " : " + nextRunTime + " : " + dellay + " : " + thePeriod);
            scheduled =true;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        if(period == 0)
            return;
        if(now < nextRunTime)
            return;
        // Number of whole periods elapsed since the first run; run at most once per period
        float mark = (float) Math.abs(now - nextRunTime)/(period * 1000);
        // Example: with a period of 60 and 130000 ms past nextRunTime, 130000/60000 = 2.17,
        // floored to 2. A run already made in period 2 is skipped, and a missed period is not made
        // up later.
        mark = (float) Math.floor(mark);
        zrc.zxx(new Throwable(), "DCAPS", " " + lastRunMark + ":" + mark + ":" + (lastRunMark >= 0 && lastRunMark == mark));
        if (lastRunMark >= 0 && lastRunMark == mark)
            return;
        // A running task makes this call return without updating lastRunMark, so a later call in
        // the same period can still start a run.
        if (task != null && (task.getStatus() == AsyncTask.Status.RUNNING))
            return;
        // A finished AsyncTask cannot be executed again, so a new one is created; a task that is
        // still pending is reused.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
            task = createTask();
        if (task != null)
        {
            android.util.Log.v("DCAPS", "");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            lastRunMark = mark;
        }
    }

    @Override
    public void collect()
    {
        timestamp = System.currentTimeMillis();
        android.util.Log.v("DCAPS", "");
    }

    @Override
    public float getProgress()
    {
        android.util.Log.v("DCAPS", "");
        return period;
    }

    @Override
    public void stop(Context context)
    {
        android.util.Log.v("DCAPS", "");
        if (started) {
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            scheduled = false;
        }
        super.stop(context);
    }
}
