/*
 * Keeps process-wide sensor state in static maps keyed by sensor type code. register adds a sensor
 * to registeredSensors, activate copies a registered one into activeSensors after setting its
 * offset and scale, and unregister removes it from activeSensors only. The bound flag is set by
 * the service connection and cleared by stop, which unbinds and then stops each active sensor.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.ServiceConnection;

import com.garrobex.security.mtd.MTDBackgroundService;
import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.NativeErrorLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SensorManager {
  public static boolean bound = false;
  public MTDBackgroundService service;
  public ServiceConnection connection;

  public static boolean isBound() {
    NativeErrorLog.logDebug(new Throwable(), "DCSM", (bound) ? "true" : "false");
    return bound;
  }

  // Singleton
  public static SensorManager instance = null;
  /**
   * Created lazily on the first call; every later call returns the same object.
   */
  public static SensorManager getInstance() {
    if (instance == null) {
      instance = new SensorManager();
    }
    return instance;
  }

  public static HashMap<Integer, Sensor> registeredSensors = new HashMap<>();
  public static HashMap<Integer, Sensor> activeSensors = new HashMap<>();

  /**
   * Does nothing unless bound.
   */
  public void stop(Context context) {
    if(bound) {
      NativeErrorLog.logDebug(new Throwable(), "DCSM", "");
      // If unbinding throws, the exception is ignored and bound keeps its value, but the active
      // sensors below are still stopped.
      try {
        context.unbindService(connection);
        MTDBackgroundService.stopServiceIfUnused(context);
        bound = false;
      } catch (Exception ignored) { }

      Set<Map.Entry<Integer, Sensor>> entrySet = activeSensors.entrySet();

      // Iterate over HashMap entrySet using for-each loop
      for(Map.Entry<Integer, Sensor> entry: entrySet) {
        // Each sensor is stopped in its own try so one failure does not skip the rest; the sensors
        // stay in activeSensors.
        try {
          Sensor sensor = entry.getValue();
          NativeErrorLog.logDebug(new Throwable(), "DCSM", " " + SensorType.fromCode(sensor.getSensorType()));
          sensor.stop(context);
        } catch (Exception e) {
          NativeErrorLog.logException("DCSM", "", e);
        }
      }
    }
  }

  public void register(Sensor sensor) {
    NativeErrorLog.logDebug(new Throwable(), "DCSM", " " + SensorType.fromCode(sensor.getSensorType()));
    // A later sensor with the same type code replaces the earlier one.
    registeredSensors.put(sensor.getSensorType(), sensor);
  }

  public void unregister(SensorType type) {
    Sensor sensor = activeSensors.get(type.getCode());
    if(sensor != null) {
      activeSensors.remove(sensor.getSensorType());
      NativeErrorLog.logDebug(new Throwable(), "DCSM", " " + type.name());
    }
  }

  /**
   * An unregistered type is ignored. The key used is the sensor's own type code.
   */
  public void activate(SensorType type, float offset, float scaleFactor) {
    Sensor sensor = registeredSensors.get(type.getCode());
    if(sensor != null) {
      sensor.setOffset(offset);
      sensor.setScaleFactor(scaleFactor);
      activeSensors.put(sensor.getSensorType(), sensor);
      NativeErrorLog.logDebug(new Throwable(), "DCSM", " " + type.name());
    }
  }
}
