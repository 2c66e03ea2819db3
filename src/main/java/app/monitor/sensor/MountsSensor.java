/*
 * Reads every line of /proc/mounts on each collect. When the text differs from the last accepted
 * read, it publishes the lines as both paths and mountPaths. sendData pushes mountPaths under
 * procMounts only while paths is non-empty.
 */
package app.monitor.sensor;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.NativeErrorLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MountsSensor extends SensorBase {

  public static MountsSensor instance = null;

  public String lastContent;
  public String content;
  public String[] mountPaths;
  public String[] paths;

  public MountsSensor() {
    this.sensorId = SensorType.PROC_DATA_SENSOR.getCode();
    lastContent = "";
    content = "";
    mountPaths = new String[]{};
    paths = new String[]{};
  }

  @Override
  public SensorTask createTask() {
    return new MountsTask(this);
  }

  @Override
  public void sendData() {
    NativeErrorLog.logDebug(new Throwable(), "DCPD", "");
    if(paths.length > 0 && started) {
      helper.pushArray(timestamp, "procMounts", mountPaths);
      lastSentTime = timestamp;
    }
  }

  @Override
  public void collect() {
    super.collect();
    NativeErrorLog.logDebug(new Throwable(), "DCPD", "");

    File mountFile = new File("/proc/mounts");

    BufferedReader fileReader = null;
    List<String> mounts = new ArrayList<>();

    content = "";
    // paths is emptied on every collect, so an unchanged or failed read leaves nothing to send
    // even though mountPaths keeps the older lines.
    paths = new String[]{};

    try {
      fileReader = new BufferedReader(new FileReader(mountFile));
      String line = null;
      StringBuilder sb = new StringBuilder();
      while ((line = fileReader.readLine()) != null) {
        mounts.add(line);
        sb.append(line + "\n");
      }
      content = sb.toString();
    } catch (IOException e) {
      NativeErrorLog.logException("DCPD", "", e);
    }

    if (null != fileReader) {
      try {
        fileReader.close();
      } catch (IOException e) {
        NativeErrorLog.logException("DCPD", "", e);
      }
    }

    // Matches the last accepted text exactly, so any added, removed or reordered mount counts as a
    // change.
    if (content.length() > 0 && !content.equals(lastContent)) {
      lastContent = content;
      // Both fields refer to the same array.
      mountPaths = paths = mounts.toArray(new String[mounts.size()]);
    }
  }

  public static class MountsTask extends SensorTask {
    public MountsTask(Sensor sensor) {
      super(sensor);
    }
  }
}
