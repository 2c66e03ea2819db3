/*
 * Detects whether the device runs a MIUI system by reading Android system properties from the
 * getprop command. getInstance returns a lazily created singleton. isMiuiRom runs detection on its
 * first call and caches the answer in checked and miui, so later calls skip the subprocess.
 * getSystemProperties launches getprop and parses each "[key]: [value]" line into a map. It
 * returns that map on every path, empty or partial when the command fails.
 */
package com.solmetro.gd.util;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RomDetector {

    private static RomDetector instance;
    /**
     * checked records whether detection has run, so the false default of miui is not mistaken for
     * a computed answer.
     */
    private boolean checked = false;
    private boolean miui = false;

    private RomDetector() {
    }

    public static RomDetector getInstance() {
        if (instance == null)
            instance = new RomDetector();
        return instance;
    }

    private boolean detectMiui() {
        boolean result = false;
        Map<String, String> miuiProp = getSystemProperties();
        String miuiVersionCode = miuiProp.get("ro.miui.ui.version.code");
        // A property counts as present only when it exists and is non-empty. Either key is enough
        // to return true, and both are checked so that each value found is logged.
        if ((miuiVersionCode != null) && (!miuiVersionCode.equals(""))) {
            result = true;
            GTLog.logSafely(14, "OSCheckUtils:isMiuiROM  ro.miui.ui.version.code returned = " + miuiVersionCode + "\n");
        }
        String miuiVersionName = miuiProp.get("ro.miui.ui.version.name");
        if ((miuiVersionName != null) && (!miuiVersionName.equals(""))) {
            result = true;
            GTLog.logSafely(14, "OSCheckUtils:isMiuiROM  ro.miui.ui.version.name returned = " + miuiVersionName + "\n");
        }
        return result;
    }

    public boolean isMiuiRom() {
        // The first call pays for spawning getprop, and later calls return the stored flag.
        if (!checked) {
            miui = detectMiui();
            checked = true;
        }
        return miui;
    }

    /**
     * Read system properties using getprop command
     *
     * @return System properties
     */
    public Map<String, String> getSystemProperties() {
        Runtime runtime = Runtime.getRuntime();
        Map<String, String> propMap = new HashMap<String, String>();
        boolean completed = false;
        Process process = null;
        BufferedReader in = null;
        try {
            // Each group needs at least one character, so a line such as "[ro.x]: [1]" stores ro.x
            // -> 1, while "[key]: []" fails to match and is skipped.
            Pattern pattern = Pattern.compile("\\[(.+)\\]: \\[(.+)\\]");
            // Relaxes the disk-read policy, which has an effect only on the main thread, around
            // the exec. The finally block restores it whatever path is taken.
            StrictModeHelper.getInstance().permitDiskReads();
            process = runtime.exec("getprop");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;

            while ((line = in.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                // find rather than matches, so the pattern may sit anywhere in the line. Lines
                // without it are ignored.
                if (matcher.find()) {
                    MatchResult result = matcher.toMatchResult();
                    propMap.put(result.group(1), result.group(2));
                }
            }
            // The output is read to the end before waitFor, so the child is not left blocked
            // writing to a full pipe.
            in.close();
            process.waitFor();
            // completed becomes true only after the process has been waited for. The finally block
            // uses it to decide whether to destroy the process.
            completed = true;
        } catch (IOException e) {
            GTLog.logSafely(13, "Error accessing getprop, continue with detection" + e.toString() + "\n");
        } catch (InterruptedException e) {
            GTLog.logSafely(13, "Error waiting for runtime proc to exit." + e.toString() + "\n");
        } finally {
            StrictModeHelper.getInstance().restoreThreadPolicy();
            // Streams are closed on every path, including after success, so the process pipes are
            // released.
            closeQuietly("BufferedReader", in);
            if (process != null) {
                closeQuietly("InputStream", process.getInputStream());
                closeQuietly("OutputStream", process.getOutputStream());
                closeQuietly("ErrorStream", process.getErrorStream());
            }
            // A process that was not waited for to completion is destroyed so it does not linger.
            if (process != null && !completed) {
                process.destroy();
            }
        }
        return propMap;
    }

    /**
     * Varargs lets one call close several streams. The first exception stops the loop, so later
     * streams in that call are not closed, and the exception is logged rather than thrown.
     */
    private void closeQuietly(String streamTitle, Closeable... stream) {
        if (stream == null) {
            return;
        }
        try {
            for (Closeable oneOfStream : stream) {
                if (oneOfStream != null) {
                    oneOfStream.close();
                }
            }
        } catch (Exception ex) {
            GTLog.logSafely(13, "cannot close " + streamTitle + ex.toString() + "\n");
        }
    }
}
