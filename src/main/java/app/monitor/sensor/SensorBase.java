/*
 * Abstract collector that logs after PeriodicCollector's start and adds nothing else.
 */
package app.monitor.sensor;

import android.content.Context;


public abstract class SensorBase extends PeriodicCollector {

    @Override
    public void start(final Context ctx) throws Exception {
        super.start( ctx);
        android.util.Log.v("DCBF", "");

    }
}
