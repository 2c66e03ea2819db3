/*
 * Runs one sensor cycle off the main thread: collect, then sendData, in that order so the push
 * sees the data just gathered. A null sensor makes it a no-op.
 */
package app.monitor.sensor;

import app.monitor.BackgroundTask;

import com.solmetro.gd.logging.NativeErrorLog;

public class SensorTask extends BackgroundTask {

  public Sensor sensor;

  public SensorTask(Sensor sensor) {
    this.sensor = sensor;
  }

  @Override
  public Object doInBackground(Object[] args) {
    NativeErrorLog.logDebug(new Throwable(), "DCPSW", "");
    if(sensor != null) {
      sensor.collect();
      sensor.sendData();
    }
    NativeErrorLog.logDebug(new Throwable(), "DCPSW", "");
    return null;
  }

  @Override
  public void onPostExecute(Object o) {

  }

  @Override
  public void onCancelled() {
    NativeErrorLog.logDebug(new Throwable(), "DCPSW", "");
  }
}
