package com.solmetro.gd.file;

import com.solmetro.gd.ndkproxy.file.GDFileSystemImpl;
import com.solmetro.gd.utils.DelegatingAppContext;

import java.io.FileNotFoundException;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class GDFileSystem
{
    /**
     * These match Android's Context.MODE_APPEND and Context.MODE_PRIVATE values.
     */
    public static final int MODE_APPEND = 32768;
    public static final int MODE_PRIVATE = 0;
    
    private GDFileSystem()
    {
        // empty implementation
    }
    
    /**
     * Exports the log file to the application's files folder. Does nothing if the
     * container has been wiped.
     * @deprecated
     */
    @Deprecated
    public static void exportLogFileToFilesFolder()
    {
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            GDFileSystemImpl.exportLogFile();
        }
    }
    
    /**
     * @exclude
     * @param filePath relative path to the file
     * @return String Absolute encrypted path to the file
     */
    public static String getAbsoluteEncryptedPath(final String filePath)
    {
        // Unlike the other helpers here, no isAvailable() check is made.
        return GDFileSystemImpl.getAbsoluteEncryptedPath(filePath);
    }
    
    /**
     * The method is an encryption-aware version of @link android.content.Context#openFileInput
     * @param name
     * @return the FileInputStream
     * @throws FileNotFoundException if given path not exist, or you do not have permission to access
     *             it
     */
    public static FileInputStream openFileInput(final String name) throws FileNotFoundException
    {
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            // name is used as the path exactly as given, with no directory prepended.
            return new FileInputStream(name);            
        }
        throw new FileNotFoundException("container has been wiped");
    }
    
    /**
     * The method is an encryption-aware version of @link android.content.Context#openFileOutput
     * @param name
     * @param mode
     * @return FileOutputStream
     * @throws FileNotFoundException if given file can not be created
     */
    public static FileOutputStream openFileOutput(final String name, final int mode) throws FileNotFoundException
    {
        FileOutputStream fos = null;
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            // Append is tested as a bit: any mode with the 32768 bit set appends.
            // Flags combined with MODE_APPEND therefore keep append.
            fos = new FileOutputStream(name, (((mode & MODE_APPEND) != 0) ? true : false)); 
        } else {
            throw new FileNotFoundException("container has been wiped");
        }
        return fos;
    }
    
    /**
     * Uploads the logs. Does nothing if the container has been wiped.
     * @deprecated
     */
    @Deprecated
    public static void uploadLogs()
    {
        if (!DelegatingAppContext.getInstance().isAvailable()) {
            GDFileSystemImpl.uploadLogs();
        }
    }
}
