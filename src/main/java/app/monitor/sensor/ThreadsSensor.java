/*
 * Lists the threads of the current process from /proc/<pid>/task. For each thread directory it
 * reads the stat file, splits it on spaces, and rebuilds a multi-word parenthesised name as one
 * field. It records id, name, state, flags, priority and user and system times, keyed by thread
 * id. threads is replaced only when the joined stat text changed, and sendData pushes its values
 * under applicationThreads only while currentThreads is non-empty.
 */
package app.monitor.sensor;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.NativeErrorLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ThreadsSensor extends SensorBase {

  public static ThreadsSensor instance = null;

  public String lastContent;
  public String content;
  public HashMap<String, HashMap<String, Object>> currentThreads;
  public HashMap<String, HashMap<String, Object>> threads;

  public ThreadsSensor() {
    this.sensorId = SensorType.THREADS_SENSOR.getCode();
    lastContent = "";
    content = "";
    threads = new HashMap<>();
    currentThreads = new HashMap<>();
  }

  @Override
  public SensorTask createTask() {
    return new ThreadsTask(this);
  }

  @Override
  public void sendData() {
    NativeErrorLog.logDebug(new Throwable(), "DCTH", "");
    if((currentThreads.size() > 0) && started) {
      helper.pushArray(timestamp, "applicationThreads", threads.values().toArray());
      lastSentTime = timestamp;
    }
  }

  @Override
  public void collect() {
    NativeErrorLog.logDebug(new Throwable(), "DCTH", "");
    super.collect();
    String pid = Integer.toString(android.os.Process.myPid());

    content = "";
    // Emptied first so the change check below compares only this pass's threads.
    currentThreads = new HashMap<>();

    String filePath = "/proc" + File.separator + pid + "/task";
    File source = new File(filePath);
    File[] files = source.listFiles();
    for (File file : files) {
      BufferedReader fileReader = null;
      String dataPath = filePath + File.separator + file.getName();
      File dataFolder = new File(dataPath);

      File[] dataFiles = dataFolder.listFiles();
      if (dataFiles != null) {
        for (File dataFile : dataFiles) {
          if (dataFile.canRead() && dataFile.isFile()) {
            // Only each thread's stat file is read; the other entries are ignored.
            if (dataFile.getName().equals("stat")) {
              String fileContent = "";
              try {
                fileReader = new BufferedReader(new FileReader(dataFile));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = fileReader.readLine()) != null) {
                  sb.append(line + "\n");
                }
                fileContent = sb.toString();
              } catch (IOException e) {
              } catch (RuntimeException e) {
              }

              if (null != fileReader) {
                try {
                  fileReader.close();
                } catch (IOException e) {
                  NativeErrorLog.logException("DCTH", "", e);
                }
              }

              if(fileContent.length() > 0) {
                // A stat line follows the proc format "tid (comm) state ppid …", so splitting on
                // single spaces breaks a name that contains spaces.
                String[] values = fileContent.split(" ");
                if (values.length > 1) {
                  // The thread name may contain spaces: rejoin the parts up to the one holding ")"
                  int pos = -1;
                  // pos ends at the last part with ")" after its first character. "12 (Binder
                  // Thread) S 1 …" splits into "12", "(Binder", "Thread)", "S", …, so pos is 2.
                  // The name becomes "(Binder Thread)", and later parts shift down one place,
                  // putting state at index 2.
                  for(int i = 0; i < values.length; i++) {
                    if(values[i].indexOf(")") > 0) {
                      pos = i;
                    }
                  }
                  // A one-word name leaves pos at 1, and the array is used as split.
                  if(pos != 1) {
                    int newValuesCount = values.length + 1 - pos;
                    String[] tempValues = new String[newValuesCount];
                    tempValues[0] = values[0];
                    tempValues[1] = values[1];
                    for(int i = 2; i <= pos; i++) {
                      tempValues[1] = tempValues[1] + " " + values[i];
                    }
                    for(int i = 2; i < newValuesCount; i++) {
                      tempValues[i] = values[i + pos - 1];
                    }
                    values = tempValues;
                  }

                  if (values.length > 1) {
                    HashMap<String, Object> threadData = new HashMap<>();
                    // Indexes are the stat field numbers minus one: state 2, flags 8, user time
                    // 13, system time 14 and priority 17. The two times are in clock ticks.
                    threadData.put("applicationThreadID", Long.valueOf(values[0].trim()));
                    threadData.put("applicationThreadName", values[1].trim());
                    threadData.put("applicationThreadState", values[2].trim());
                    threadData.put("applicationThreadFlags", Integer.valueOf(values[8].trim()));
                    threadData.put("applicationThreadPriority", Integer.valueOf(values[17].trim()));
                    threadData.put("applicationThreadUserRuntime", Long.valueOf(values[13].trim()));
                    threadData.put("applicationThreadSystemRuntime", Long.valueOf(values[14].trim()));
                    // Keyed by thread id text, so each thread appears once per collect.
                    currentThreads.put(values[0].trim(), threadData);
                    content += fileContent + "\n";
                  }
                }
              }
            }
          } else if (dataFile.canRead() && dataFile.isDirectory()) {

          }
        }
      }
    }
    // When content is empty or unchanged, currentThreads is emptied so sendData skips the push,
    // while threads keeps the previous map.
    if(content.length() > 0 && !content.equals(lastContent)) {
      lastContent = content;
      threads = currentThreads;
    } else {
      currentThreads = new HashMap<>();
    }
  }

  public static class ThreadsTask extends SensorTask {
    public ThreadsTask(Sensor sensor) {
      super(sensor);
    }
  }
}
