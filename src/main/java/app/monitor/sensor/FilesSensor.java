/*
 * Walks the file system from a fixed list of system roots plus the app cache and external storage
 * roots. It records each listable directory and each file with an octal permission mask and a
 * size, and replaces the path of anything under external storage with a hash. The first non-empty
 * scan becomes the baseline and is sent in full. Each later scan is compared against the previous
 * one, and only added, removed and changed entries are sent. Files under cacerts directories or
 * the dalvik-cache tree are also gathered into separate maps. A scan that is cancelled or throws
 * is thrown away, and scanDirectory relies on the external roots that start builds.
 */
package app.monitor.sensor;

import android.content.Context;
import android.os.Build;


import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.logging.zrc;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collect data on device file system
 */
public class FilesSensor extends SensorBase {
    /**
     * Plain SensorTask wrapper around this sensor, returned by createTask.
     */
    static public class FilesTask extends SensorTask {

        FilesTask(Sensor _sensor) {
            super(_sensor);
        }
    }

    public static FilesSensor instance;

    /**
     * Scan root paths on the device file system
     */
    public static String[] systemPaths = new String[]{
            "/acct", "/cache", "/charger", "/config", "/data",
            "/dev", "/dsp", "/firmware", "/mnt", "/nvram",
            "/oem", "/persist", "/res", "/root", "/sbin",
            "/storage", "/system", "/vendor", "/"
    };

    public String cacheDir;
    /**
     * Volume roots derived from getExternalFilesDirs, such as /storage/emulated/0. They are
     * matched as path prefixes to decide which paths get hashed.
     */
    public List<String> externalDirs;

    /**
     * Previous complete scan, keyed by path or path hash; each new snapshot is diffed against it.
     */
    public HashMap<String, HashMap<String, Object>> files
            = new HashMap<String, HashMap<String, Object>>();

    /**
     * Current scan. After collect it is non-empty only when it became the baseline, which is how
     * sendData knows to send the full list.
     */
    public HashMap<String, HashMap<String, Object>> snapshot
            = new HashMap<String, HashMap<String, Object>>();

    /**
     * Files whose parent directory name contains cacerts. They accumulate across scans until the
     * next full send.
     */
    public HashMap<String, HashMap<String, Object>> caCerts
            = new HashMap<String, HashMap<String, Object>>();

    /**
     * Files whose parent directory path starts with /data/dalvik-cache, with the same lifetime as
     * caCerts.
     */
    public HashMap<String, HashMap<String, Object>> dalvikCache
            = new HashMap<String, HashMap<String, Object>>();

    public ArrayList<String> scanRoots
            = new ArrayList<String>();

    /**
     * These three maps hold the results of the latest diff and are cleared after each send.
     */
    public HashMap<String, HashMap<String, Object>> addedFiles =
            new HashMap<String, HashMap<String, Object>>();

    public HashMap<String, HashMap<String, Object>> removedFiles =
            new HashMap<String, HashMap<String, Object>>();

    public HashMap<String, HashMap<String, Object>> updatedFiles =
            new HashMap<String, HashMap<String, Object>>();

    public FilesSensor() {
        super();
        this.sensorId = SensorType.FILES_SENSOR.getCode();
    }

    @Override
    public void start(final Context ctx) throws Exception {
        super.start(ctx);

        zrc.zxx(new Throwable(), "DCF","");

        cacheDir = ctx.getCacheDir().getAbsolutePath();

        File[] files = ctx.getExternalFilesDirs(null);

        externalDirs = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            // Entries are null for storage volumes that are not currently available.
            if (files[i] == null) continue;
            // Strips the app-specific part to reach the volume root.
            // /storage/emulated/0/Android/data/com.example.app/files has the parent
            // /storage/emulated/0/Android/data/com.example.app, which becomes /storage/emulated/0.
            String d = files[i].getParent().replace("/Android/data/", "").replace(ctx.getPackageName(), "");
            externalDirs.add(d);
        }

        // These are rebuilt on each start, so repeated starts do not stack duplicate roots.
        caCerts = new HashMap<String, HashMap<String, Object>>();
        dalvikCache = new HashMap<String, HashMap<String, Object>>();
        scanRoots = new ArrayList<String>();

        // Add system paths as separate scan roots
        for (String root : systemPaths) scanRoots.add(root);

        // Add application cache directory
        scanRoots.add(cacheDir);

        // Add external storage directories
        for (String root : externalDirs) scanRoots.add(root);

    }

    @Override
    public SensorTask createTask() {
        return new FilesTask(this);
    }

    @Override
    public void sendData() {
        android.util.Log.v("DCF", "");

        // Nothing is pushed while stopped, but lastSentTime still advances.
        if (started) {
            // A non-empty snapshot here means the last collect produced a baseline, so the whole
            // file list goes out instead of diffs.
            if (!snapshot.isEmpty()) {
                android.util.Log.v("DCF", "");
                helper.pushArray(timestamp, "files", files.values().toArray());
                if (caCerts != null && !caCerts.isEmpty())
                    helper.pushArray(timestamp, "caCerts", caCerts.values().toArray());

                if (dalvikCache != null && !dalvikCache.isEmpty())
                    helper.pushArray(timestamp, "dalvikCacheFiles", dalvikCache.values().toArray());
                // The special maps are cleared only after a full send. Between full sends they
                // keep gaining entries from every scan, with repeats overwritten by key.
                caCerts = new HashMap<String, HashMap<String, Object>>();
                dalvikCache = new HashMap<String, HashMap<String, Object>>();
            }
            if (!addedFiles.isEmpty())
                helper.pushArray(timestamp, "filesAdded", addedFiles.values().toArray());

            if (!removedFiles.isEmpty())
                helper.pushArray(timestamp, "filesRemoved", removedFiles.values().toArray());

            if (!updatedFiles.isEmpty())
                helper.pushArray(timestamp, "filesUpdated", updatedFiles.values().toArray());
            // The diffs are cleared so each is sent once. Replacing snapshot leaves files
            // untouched, because files holds its own reference to the baseline map.
            addedFiles = new HashMap<String, HashMap<String, Object>>();
            removedFiles = new HashMap<String, HashMap<String, Object>>();
            updatedFiles = new HashMap<String, HashMap<String, Object>>();
            snapshot = new HashMap<String, HashMap<String, Object>>();
        }
        lastSentTime = timestamp;

    }

    /**
     * Scan a directory to collect files contained it, and populate a hashmap containing
     * file path, permission mask and size
     */
    @SuppressWarnings("deprecation")
    public final void scanDirectory(File dir, HashMap<String, HashMap<String, Object>> map) {
        // Try to list sub files and directories before adding current dir
        File[] dirFiles = dir.listFiles();

        // listFiles() gives null for paths that cannot be listed or are not directories, leaving
        // only the directory itself to record.
        List<File> fileList = new ArrayList<File>();

        if (dirFiles != null)
            fileList = new ArrayList(Arrays.asList(dirFiles));

        // Determine if current directory is within external directory list
        boolean isFileExternal = false;

        String path = dir.getAbsolutePath();
        try {
            // Resolves links such as /sdcard so aliases of an external root are matched too.
            path = dir.getCanonicalPath();
        } catch (IOException ignored) {
            // Keeps the absolute path when it cannot be resolved
        }

        // This is computed once for this directory and applied to the directory and all its direct
        // children. Subdirectories recompute it in their own call.
        for (String externalDir: externalDirs) {
            if ((path + "/").startsWith(externalDir)) {
                isFileExternal = true;
                break;
            }
        }

        // The directory itself is visited last, after its children.
        fileList.add(dir);

        // Walk through directory and sub-directory content
        for (File file : fileList) {
            // Stop scanning due to cancellation
            if (task != null && task.isCancelled()) break;

            String filePath = file.getAbsolutePath();

            if (isFileExternal) {
                try {
                    // The replacement is a SHA-256 of the path's bytes in the platform default
                    // charset, so external entries are keyed and reported only by hash.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] encoded = digest.digest(filePath.getBytes());
                    BigInteger number = new BigInteger(1, encoded);
                    // Signum 1 keeps the number non-negative. A digest whose first byte is 0x0a
                    // prints only 63 digits, so one zero is needed.
                    StringBuilder hexString = new StringBuilder(number.toString(16));

                    // Pad hex string with leading zeros up to 64 characters
                    while (hexString.length() < 64)
                        hexString.insert(0, '0');

                    // Hide file path for external files
                    filePath = hexString.toString();
                } catch (NoSuchAlgorithmException exc) {
                    // Without SHA-256 the plain path is kept.
                    zrc.zxx("DCF"," ", exc);
                }
            }

            int fp = 0;

            // java.nio.file is only available from API 26 (O). Older devices fall back to the
            // app's own access checks, which can set only owner bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (file.canRead())
                    fp += 0400;

                if (file.canWrite())
                    fp += 0200;

                if (file.canExecute())
                    fp += 0100;
            } else {
                PosixFileAttributes attrs = null;
                try {

                    attrs = Files.getFileAttributeView(file.toPath(), PosixFileAttributeView.class).readAttributes();

                    // Builds the usual octal mask. For example, rwxr-x--- adds
                    // 0400+0200+0100+040+010 = 0750, stored as the int 488.
                    for (PosixFilePermission perms : attrs.permissions()) {
                        switch (perms) {
                            case OWNER_READ:
                                fp += 0400;
                                break;
                            case OWNER_WRITE:
                                fp += 0200;
                                break;
                            case OWNER_EXECUTE:
                                fp += 0100;
                                break;
                            case GROUP_READ:
                                fp += 040;
                                break;
                            case GROUP_WRITE:
                                fp += 020;
                                break;
                            case GROUP_EXECUTE:
                                fp += 010;
                                break;
                            case OTHERS_READ:
                                fp += 04;
                                break;
                            case OTHERS_WRITE:
                                fp += 02;
                                break;
                            case OTHERS_EXECUTE:
                                fp += 01;
                                break;
                        }
                    }

                } catch (IOException ignored) {
                    // Permissions stay 0 when attributes cannot be read
                }
            }

            long fs = file.length();

            // Add file information to map using file path as key
            HashMap<String, Object> data = new HashMap<String, Object>();

            // Directories are recorded only when listable. Unreadable directories and entries that
            // are neither file nor directory are skipped.
            if (file.isDirectory() && file.listFiles() != null) {
                data.put("filePath", filePath);
                data.put("filePermissions", fp);
                data.put("fileSize", fs);
                // Avoid re-scanning for provided task directory
                map.put(filePath, data);
                // The directory is in its own list, so without this check it would recurse into
                // itself forever.
                if (!file.getAbsolutePath().equals(dir.getAbsolutePath()))
                    scanDirectory(file, map);
            } else if (file.isFile()) {
                data.put("filePath", filePath);
                data.put("filePermissions", fp);
                data.put("fileSize", fs);
                map.put(filePath, data);
                // Both checks use the parent directory. The special maps share the same data
                // object and key as the snapshot.
                if (dir.getName().contains("cacerts")) {
                    caCerts.put(filePath, data);
                }
                if (dir.getAbsolutePath().startsWith("/data/dalvik-cache")) {
                    dalvikCache.put(filePath, data);
                }
            }
        }

    }

    /**
     * Enumerate the files in directories and create report of all OS files
     * including external storage files.
     */
    @Override
    public void collect() {
        super.collect();

        zrc.zxx(new Throwable(), "DCF","");
        // Reset snapshot information

        snapshot = new HashMap<String, HashMap<String, Object>>();

        // A null root list returns before any scan, so the snapshot stays empty and the previous
        // diffs stay as they were.
        if (scanRoots == null) {
            return;
        }

        try {

            // The roots overlap, since / contains every other root, but entries are keyed by path
            // or hash, so repeats overwrite rather than duplicate.
            for (String path : scanRoots) {
                // Stop scanning due to cancellation
                if (task != null && task.isCancelled()) break;

                if (path != null) {
                    scanDirectory(new File(path), snapshot);
                }
            }

            // A cancelled scan is partial, so it is discarded rather than diffed or sent.
            if (task != null && task.isCancelled())
                snapshot = new HashMap<String, HashMap<String, Object>>();

        } catch (Exception | Error exc) {

            // Error is caught too, so a scan that overflows the stack through deep recursion, or
            // runs out of memory, is discarded instead of propagating.
            snapshot = new HashMap<String, HashMap<String, Object>>();
        }

        // An empty snapshot, whether from an empty, cancelled or failed scan, leaves files and the
        // previous diffs untouched.
        if (snapshot.size() > 0) {
            HashMap<String, HashMap<String, Object>> map = snapshot;

            zrc.zxx(new Throwable(), "DCF","");

            addedFiles = new HashMap<String, HashMap<String, Object>>();
            removedFiles = new HashMap<String, HashMap<String, Object>>();
            updatedFiles = new HashMap<String, HashMap<String, Object>>();

            // The first non-empty scan becomes the baseline. snapshot keeps pointing at it, so
            // sendData sends it in full.
            if (this.files.isEmpty()) {
                this.files = snapshot;
            } else {
                // Example: a baseline of a (10 bytes) and b, followed by a new scan of a (12
                // bytes) and c, gives updated {a}, added {c} and removed {b}.
                for (Map.Entry<String, HashMap<String, Object>> item : map.entrySet()) {
                    String itemPath = item.getKey();
                    HashMap<String, Object> itemMap = item.getValue();
                    // These casts match what scanDirectory stores: a boxed int mask and a boxed
                    // long size.
                    int itemPermissions = (int) itemMap.get("filePermissions");
                    long itemSize = (long) itemMap.get("fileSize");

                    // Find added and changed files since last snapshot
                    if (files.containsKey(itemPath)) {
                        HashMap<String, Object> fileMap = files.get(itemPath);
                        if (fileMap != null) {
                            int itemPermissionsBase = (int) fileMap.get("filePermissions");
                            long itemSizeBase = (long) fileMap.get("fileSize");
                            if (itemPermissionsBase != itemPermissions || itemSizeBase != itemSize) {
                                updatedFiles.put(itemPath, itemMap);
                            }
                        }
                    } else {
                        addedFiles.put(itemPath, itemMap);
                    }
                }
                // Find removed files since last snapshot
                for (Map.Entry<String, HashMap<String, Object>> item : files.entrySet()) {
                    String itemPath = item.getKey();
                    HashMap<String, Object> itemMap = item.getValue();
                    if (!map.containsKey(itemPath)) {
                        removedFiles.put(itemPath, itemMap);
                    }
                }
                // The new scan becomes the baseline and snapshot is emptied, so the next sendData
                // sends only the diffs.
                this.files = snapshot;
                snapshot = new HashMap<String, HashMap<String, Object>>();
            }
        }

    }
}
