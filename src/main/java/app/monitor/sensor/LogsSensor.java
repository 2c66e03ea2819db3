/*
 * Collects logcat output in two passes: first the radio, events and main buffers, then
 * system.crash. Each pass is a one-shot dump (-d), and once lastTimestamp is set it is limited by
 * -T to entries since that time. Separator lines and lines under 18 characters are skipped,
 * isAppLog matches are counted but dropped, and the rest fill logs and systemLogs, which sendData
 * pushes under separate keys. lastTimestamp advances to the last line of the first pass, or to the
 * first parseable line of the second pass if the first gave none.
 */
package app.monitor.sensor;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.NativeErrorLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LogsSensor extends PeriodicCollector {

  public static LogsSensor instance = null;

  /**
   * The last element of each Since array is the -T argument, overwritten with lastTimestamp before
   * the command runs.
   */
  public static final String[] logcatCommand = {"logcat", "-v", "threadtime", "*:V", "-b", "radio,events,main", "-d"};
  public static final String[] logcatSinceCommand = {"logcat", "-v", "threadtime", "*:V", "-b", "radio,events,main", "-d", "-T", ""};

  public static final String[] crashLogCommand = {"logcat", "-v", "threadtime", "*:V", "-b", "system.crash", "-d"};
  public static final String[] crashLogSinceCommand = {"logcat", "-v", "threadtime", "*:V", "-b", "system.crash", "-d", "-T", ""};
  public String[] logs;
  public String[] systemLogs;

  /**
   * Stays empty until a collect reads a parseable line; while it is empty, the full buffers are
   * dumped.
   */
  public String lastTimestamp;

  public LogsSensor() {
    this.sensorId = SensorType.LOGS_SENSOR.getCode();
    logs = new String[]{};
    systemLogs = new String[]{};
    lastTimestamp = "";
  }

  @Override
  public SensorTask createTask() {
    return new LogsTask(this);
  }

  @Override
  public void sendData() {
    NativeErrorLog.logDebug(new Throwable(), "DCLS", "");
    if(logs != null && logs.length > 0 && started) {
      helper.pushArray(timestamp, "logs", logs);
      lastSentTime = timestamp;
    }
    if(systemLogs != null && systemLogs.length > 0 && started) {
      helper.pushArray(timestamp, "systemLogs", systemLogs);
      lastSentTime = timestamp;
    }
  }

  /**
   * Matching lines are excluded from both arrays but still count toward advancing lastTimestamp.
   */
  public boolean isAppLog(String line) {
    return line.contains("GD      : ") || line.contains("[M]");
  }

  @Override
  public void collect() {
    super.collect();
    NativeErrorLog.logDebug(new Throwable(), "DCLS", "");
    List<String> logList = new ArrayList<>();
    List<String> systemLogList = new ArrayList<>();
    // Cleared up front so a failed run leaves both arrays empty and sendData pushes nothing.
    logs = new String[]{};
    systemLogs = new String[]{};
    BufferedReader bufferedReader;
    try {
      String logcatToRun[] = logcatCommand;
      if(lastTimestamp.length() == 0) {
        logcatToRun = logcatCommand;
      } else {
        logcatToRun = logcatSinceCommand;
        logcatToRun[8] = lastTimestamp;
      }
      Process process = Runtime.getRuntime().exec(logcatToRun);
      bufferedReader = new BufferedReader(
              new InputStreamReader(process.getInputStream()));

      String line;
      String newTimeStampString = "";
      int recordLogs = 0;
      while ((line = bufferedReader.readLine()) != null) {
        // Lines beginning with "----" are logcat's buffer headers, such as "--------- beginning of
        // main".
        if(line.indexOf("----") == 0 || line.length() < 18) {
          continue;
        }
        // Under threadtime, the first 18 characters hold the time as MM-dd HH:mm:ss.mmm, the form
        // -T accepts. The parse only validates it and its result is discarded; a line that fails
        // to parse clears the candidate.
        newTimeStampString = line.substring(0, 18);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd kk:mm:ss.SSS", Locale.getDefault());
        try {
          formatter.parse(newTimeStampString);
        } catch (ParseException e) {
          newTimeStampString = "";
        }

        // Used only to decide whether lastTimestamp may advance.
        recordLogs += 1;
        if(isAppLog(line)) {
          continue;
        }
        logList.add(line);
      }
      bufferedReader.close();

      if(lastTimestamp.length() == 0) {
        logcatToRun = crashLogCommand;
      } else {
        logcatToRun = crashLogSinceCommand;
        logcatToRun[8] = lastTimestamp;
      }
      process = Runtime.getRuntime().exec(logcatToRun);
      bufferedReader = new BufferedReader(
        new InputStreamReader(process.getInputStream()));


      int recordSystemLogs = 0;
      while ((line = bufferedReader.readLine()) != null) {
        if(line.indexOf("----") == 0 || line.length() < 18) {
          continue;
        }

        if(newTimeStampString.length() == 0) {
          newTimeStampString = line.substring(0, 18);
          SimpleDateFormat formatter = new SimpleDateFormat("MM-dd kk:mm:ss.SSS", Locale.getDefault());
          try {
            formatter.parse(newTimeStampString);
          } catch (ParseException e) {
            newTimeStampString = "";
          }
        }
        recordSystemLogs += 1;
        if(isAppLog(line)) {
          continue;
        }

        systemLogList.add(line);
      }
      // If neither pass read a line, or no line parsed, the old timestamp is kept and the next run
      // repeats the same -T.
      if(((recordLogs > 0) || (recordSystemLogs > 0)) && !newTimeStampString.isEmpty()) {
        lastTimestamp = newTimeStampString;
      }
    } catch (IOException e) {
      // Returning here leaves both arrays empty and lastTimestamp unchanged, unless the failure
      // came after it was set.
      NativeErrorLog.logException("DCLS", "", e);
      return;
    }

    try {
      bufferedReader.close();
    } catch (IOException e) {
      NativeErrorLog.logException("DCLS", "", e);
      return;
    }

    // The arrays are published only after both passes and the final close succeed.
    logs = logList.toArray(new String[logList.size()]);
    systemLogs = systemLogList.toArray(new String[systemLogList.size()]);
  }

  public static class LogsTask extends SensorTask {
    public LogsTask(Sensor sensor) {
      super(sensor);
    }
  }
}
