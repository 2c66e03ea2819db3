/*
 * Reports the native shared objects mapped into the current process. collect reads
 * /proc/<pid>/maps, keeps lines ending in .so, and groups them by file name into maps holding
 * path, start address, CPU ABI and summed mapped size. The new grouping replaces libraries only
 * when the text of those lines changed since the last accepted collect. sendData then pushes the
 * values of libraries under dynamicLibraries while currentLibraries is non-empty, so an unchanged
 * mapping sends nothing.
 */
package app.monitor.sensor;

import android.os.Build;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.NativeErrorLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class LibrariesSensor extends SensorBase {

  public static LibrariesSensor instance = null;

  /**
   * The .so lines of the last accepted collect, compared against content to detect change.
   */
  public String lastContent;
  public String content;
  public HashMap<String, HashMap<String, Object>> currentLibraries;
  public HashMap<String, HashMap<String, Object>> libraries;

  public LibrariesSensor() {
    this.sensorId = SensorType.LIBRARIES_SENSOR.getCode();
    lastContent = "";
    content = "";
    libraries = new HashMap<>();
    currentLibraries = new HashMap<>();
  }

  @Override
  public SensorTask createTask() {
    return new LibrariesTask(this);
  }

  @Override
  public void sendData() {
    NativeErrorLog.logDebug(new Throwable(), "DCLB", "");
    if((currentLibraries.size() > 0) && started) {
      helper.pushArray(timestamp, "dynamicLibraries", libraries.values().toArray());
      lastSentTime = timestamp;
    }
  }

  @Override
  public void collect() {
    super.collect();
    NativeErrorLog.logDebug(new Throwable(), "DCLB", "");
    // Reset before reading so a failed read leaves content empty and libraries is not replaced.
    content = "";
    currentLibraries = new HashMap<>();

    BufferedReader bufferedReader = null;
    String pid = Integer.toString(android.os.Process.myPid());
    String mapPath = "/proc/" + pid + "/maps";
    String name_str = "";

    try{
      bufferedReader = new BufferedReader(new FileReader(mapPath));
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        if(line.endsWith(".so")) {

          content += line + "\n";
          // A maps line reads "start-end perms offset dev inode path". For "1000-3000 r-xp …
          // /system/lib64/libx.so", the start is 0x1000, the end is 0x3000, and the path follows
          // the last space.
          int fileNamePosition = line.lastIndexOf(" ");
          int dashPosition = line.indexOf("-");
          int spacePosition = line.indexOf(" ");
          String addrSizeStr = line.substring(0, dashPosition);
          String sizeStr = line.substring(dashPosition + 1, spacePosition);

          Long addrStartP = Long.parseLong(addrSizeStr,16);
          Long addrEndP = Long.parseLong(sizeStr, 16);

          line = line.substring(fileNamePosition + 1);
          File file = new File(line);

          name_str = file.getName();
          String dir_str = file.getParent();
          // Computed as end minus start, the end being exclusive: 0x1000 to 0x3000 gives 8192.
          Long sizeDecimalP = addrEndP - addrStartP;
          HashMap<String, Object> libraryData;
          // A library mapped in several segments keeps the name, path and address of its first
          // line; later lines only add their size. For example, segments of 8192 and 4096 bytes
          // store 12288.
          if(currentLibraries.containsKey(name_str)) {
            libraryData = currentLibraries.get(name_str);
          } else {
            libraryData = new HashMap<>();
            libraryData.put("dynamicLibraryName", name_str);
            libraryData.put("dynamicLibraryPath", dir_str);
            libraryData.put("dynamicLibraryMemAddress", addrStartP);
            // The device's first, most preferred ABI.
            libraryData.put("dynamicLibraryCPUType", Build.SUPPORTED_ABIS[0]);
            currentLibraries.put(name_str, libraryData);
          }
          if(libraryData.containsKey("dynamicLibrarySize")) {
            Long oldSize = (Long) libraryData.get("dynamicLibrarySize");
            sizeDecimalP = sizeDecimalP + oldSize;
          }
          libraryData.put("dynamicLibrarySize", sizeDecimalP);
        }
      }
    } catch (IOException e) {

    }

    if (null != bufferedReader) {
      try {
        bufferedReader.close();
      } catch (IOException e) {
        NativeErrorLog.logException("DCLB", "", e);
      }
    }
    // When content is empty or unchanged, currentLibraries is emptied so sendData skips the push,
    // while libraries keeps the previous grouping.
    if(content.length() > 0 && !content.equals(lastContent)) {
      lastContent = content;
      libraries = currentLibraries;
    } else {
      currentLibraries = new HashMap<>();
    }
  }

  /**
   * Adds no behaviour; SensorTask runs collect and then sendData on this sensor.
   */
  public static class LibrariesTask extends SensorTask {
    public LibrariesTask(Sensor sensor) {
      super(sensor);
    }
  }
}
