/*
 * Exposes static Java entry points to native log and file-path routines; every method except
 * backupList makes its native call inside a block synchronized on NativeExecutionHandler.lock, so
 * those calls never overlap.
 */
package com.solmetro.gd.ndkproxy.file;

import com.solmetro.gd.ndkproxy.NativeExecutionHandler;

public final class GDFileSystemImpl {

    private static native void NDK_uploadLogs();
    private static native String NDK_getAbsoluteEncryptedPath(String filePath);
    private static native void NDK_exportLogFileToDataFolder(String path);
    private static native String[] NDK_backupList(String[] backupCategories);


    public static void uploadLogs() {

        // Holding the shared lock serializes this upload with the other guarded native calls.
        synchronized (NativeExecutionHandler.lock) {
            NDK_uploadLogs();
        }
    }

    public static String getAbsoluteEncryptedPath(String filePath) {

        synchronized (NativeExecutionHandler.lock) {
            return NDK_getAbsoluteEncryptedPath(filePath);
        }
    }

    public static void exportLogFile() {
        synchronized (NativeExecutionHandler.lock) {
            // Dispose runs first; the app's files directory path is then read and passed to native
            // code as the export target.
            com.solmetro.gd.utils.DelegatingAppContext.getInstance().dispose();
            String filesDir = com.solmetro.gd.utils.DelegatingAppContext.getInstance().getApplicationContext().getFilesDir().getPath().toString();
            System.out.println("##" + filesDir);
            NDK_exportLogFileToDataFolder(com.solmetro.gd.utils.DelegatingAppContext.getInstance().getApplicationContext().getFilesDir().getPath().toString());
        }
    }

    public static String[] backupList(String... backupCategories) {
        // Varargs arrive as an array, and this native call runs without the shared lock.
        return NDK_backupList(backupCategories);
    }
}
