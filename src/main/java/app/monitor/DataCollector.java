/*
 * Singleton collector that, when asked to submit, starts a CollectionRunner over a copy of the
 * active sensors, but only while the sensor manager reports itself bound. Construction calls zxx()
 * on a new zrc and then ssc.rrm(). Loading the class first initialises bki through its DORMANT
 * constant.
 */
package app.monitor;

import android.content.Context;
import android.os.AsyncTask;

import app.monitor.sensor.CollectionRunner;
import app.monitor.sensor.SensorManager;

import com.garrobex.security.mtd.bki;
import com.solmetro.gd.driver.ssc;
import com.solmetro.gd.driver.zrc;

import java.util.HashMap;

public class DataCollector extends CollectorFactory {
    public static DataCollector instance;

    static {
        // Forces initialization of bki
        bki dormant = bki.DORMANT;
    }

    public DataCollector() {
        zrc notifInLibHolder = new zrc();
        notifInLibHolder.zxx();
        ssc.rrm();
    }

    public void submitCollection(final Context context) {
        Context ctx = resolveContext(context);
        com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "MA", ctx + "");
        boolean bound = SensorManager.isBound();
        // Collection starts only when both isBound() and the bound field are true.
        if (bound) {
            SensorManager sensorManager = SensorManager.getInstance();
            boolean ready = SensorManager.bound;
            if (ready) {
                com.solmetro.gd.spwnx.zrc.zxx(new Throwable(), "DCSM", "");
                // clone() makes a shallow copy, so the runner keeps a fixed set of sensors even if
                // activeSensors changes later. The thread pool lets it run alongside other
                // AsyncTasks instead of queuing on the serial default executor.
                CollectionRunner collector =
                        new CollectionRunner(ctx, (HashMap) SensorManager.activeSensors.clone(),
                                false, sensorManager.service);
                collector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * A null context is replaced by the one returned from com.solmetro.gd.njn.zrc.nlu().zxx().
     */
    public Context resolveContext(Context context) {
        return context == null ? com.solmetro.gd.njn.zrc.nlu().zxx() : context;
    }

}
