/*
 * Receives the binding result for the background service. On connect it stores the service on
 * SensorManager, sets the static bound flag, and starts a CollectionRunner on the thread pool. On
 * disconnect it only drops the service reference, leaving bound as it was until
 * SensorManager.stop.
 */
package app.monitor.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import com.garrobex.security.mtd.MTDBackgroundService;
import com.solmetro.gd.logging.NativeErrorLog;

import java.util.HashMap;

public class SensorServiceConnection implements ServiceConnection {

  public final SensorManager manager;

  public final Context context;

  public SensorServiceConnection(SensorManager manager, Context context) {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    // Bound to the background service; take its instance from the binder
    NativeErrorLog.logDebug(new Throwable(), "DCSM", "");
    MTDBackgroundService.LocalBinder binder = (MTDBackgroundService.LocalBinder) service;
    manager.service = binder.getService();
    SensorManager.bound = true;
    NativeErrorLog.logDebug(new Throwable(), "DCSM", "");

    // HashMap.clone is a shallow copy. Later activate or unregister calls do not change the set
    // this runner received, but the sensor objects themselves are shared.
    new CollectionRunner(context, (HashMap<Integer, Sensor>) SensorManager.activeSensors.clone(),
            true, manager.service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    manager.service = null;
    NativeErrorLog.logDebug(new Throwable(), "DCSM", "");
  }
}
