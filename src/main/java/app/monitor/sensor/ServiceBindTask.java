/*
 * Binds the application context to the background service through a new SensorServiceConnection.
 * The connection is stored on the SensorManager singleton so stop can later unbind that same
 * connection.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.Intent;

import com.garrobex.security.mtd.MTDBackgroundService;
import com.solmetro.gd.logging.NativeErrorLog;

import app.monitor.BackgroundTask;

public class ServiceBindTask extends BackgroundTask {

  public Context context;

  public ServiceBindTask (Context context) {
    this.context = context;
  }

  @Override
  public Object doInBackground(Object[] args) {
    NativeErrorLog.logDebug(new Throwable(), "DCSDCW", "");
    SensorManager manager = SensorManager.getInstance();
    manager.connection = new SensorServiceConnection(manager, context);
    SensorManager bindManager = SensorManager.getInstance();
    // The application context keeps the binding independent of the given context. BIND_AUTO_CREATE
    // starts the service if it is not already running.
    Context applicationContext = context.getApplicationContext();
    NativeErrorLog.logDebug(new Throwable(), "MBS", "");
    applicationContext.bindService(new Intent(context, MTDBackgroundService.class),
            bindManager.connection, Context.BIND_AUTO_CREATE);

    return null;
  }

  @Override
  public void onPostExecute(Object o) {

  }

  @Override
  public void onCancelled() {
    NativeErrorLog.logDebug(new Throwable(), "DCSDCW", "");
  }
}
