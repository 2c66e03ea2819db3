/*
 * Default Sensor implementation holding the type id, the started flag and the timestamps. start
 * marks the sensor started and stamps the time, collect refreshes the timestamp, and the other
 * hooks do nothing, so subclasses override only what they need.
 */
package app.monitor.sensor;

import android.content.Context;

import com.solmetro.gd.driver.MtdConfig;
import com.solmetro.gd.logging.NativeErrorLog;

public abstract class BaseSensor implements Sensor {

  public int sensorId;

  /**
   * One static instance shared by every sensor.
   */
  public static MtdConfig helper = MtdConfig.getInstance();

  public boolean started = false;

  public long lastSentTime;

  public long timestamp;

  @Override
  public void start(final Context context) throws Exception {
    NativeErrorLog.logDebug(new Throwable(), "DCBAS", "");
    started = true;
    timestamp = System.currentTimeMillis();
    // -1 marks that nothing has been sent since start.
    lastSentTime = -1;
  }

  @Override
  public void reset() {

  }

  @Override
  public void collect() {
    timestamp = System.currentTimeMillis();
  }

  @Override
  public void sendData() {

  }

  @Override
  public int getSensorType() {
    return sensorId;
  }

  @Override
  public void stop(final Context context) {
    NativeErrorLog.logDebug(new Throwable(), "DCBAS", "");
    if (started) {
      started = false;
    }
  }

  @Override
  public float getProgress() {
    return 0f;
  }

  @Override
  public void setScaleFactor(float scaleFactor) {

  }

  @Override
  public void setOffset(float offset) {

  }

}
