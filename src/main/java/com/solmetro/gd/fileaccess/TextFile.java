/*
 * Wraps one File and performs whole-file UTF-8 writes and reads through the FileFactory from
 * ServiceRegistry.timeTracker, which also creates or resolves the file. writeText and readText log
 * failures and return false or null instead of throwing, and both close their stream through
 * StorageUtils.closeStream. The remaining methods delegate straight to java.io.File.
 */
package com.solmetro.gd.fileaccess;

import app.telemetry.ServiceRegistry;

import com.solmetro.gd.analytics3.AnalyticsLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextFile {
    private final Class logTag = TextFile.class;
    private File file;
    /**
     * Field initializers run before each constructor body, so fileOps is already set when the
     * constructors call createFile or resolveFile.
     */
    private FileFactory fileOps = ServiceRegistry.timeTracker;

    public TextFile(String name) {
        file = fileOps.createFile(name);
    }

    /**
     * A null parent falls back to createFile(name), the same as the single-argument constructor.
     */
    public TextFile(File parent, String name) {
        if (parent != null) {
            file = fileOps.resolveFile(parent, name);
        }
        else {
            file = fileOps.createFile(name);
        }
    }

    public TextFile(File file) {
        this.file = file;
    }

    /**
     * Returns true only after the bytes are written and flushed; an IOException from opening,
     * writing or flushing gives false.
     */
    public boolean writeText(String content) {
        String path = file.getAbsolutePath();
        OutputStream os = null;
        try
        {
            os = fileOps.openOutputStream(path);
            os.write(content.getBytes(StandardCharsets.UTF_8));
            os.flush();
        }
        catch (IOException e)
        {
            AnalyticsLogger.logError(logTag, "File can't be saved.");
            return  false;
        }
        finally
        {
            StorageUtils.closeStream(os);
        }
        return true;
    }

    public String readText() {
        InputStream is = null;
        String path = file.getAbsolutePath();
        // Reads 1024 bytes at a time. For example, a 2500-byte file takes reads of 1024, 1024 and
        // 452, then -1 ends the loop.
        byte[] buff = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            is = fileOps.openInputStream(path);
            int read;
            while ((read = is.read(buff)) != -1) {
                bos.write(buff, 0, read);
            }
            // Decoding happens once at the end, so a multibyte character split across two chunks
            // still decodes correctly.
            return bos.toString("UTF-8");
        }
        catch (IOException e) {
            AnalyticsLogger.logError(logTag, "File can't be loaded.");
            return null;
        }
        finally {
            StorageUtils.closeStream(is);
        }
    }

    public boolean delete() {
        return file.delete();
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return fileOps.openInputStream(file);
    }

    public OutputStream openOutputStream(boolean append) throws FileNotFoundException {
        // Reads the registry field at call time instead of the fileOps value captured when this
        // object was built.
        return  ServiceRegistry.timeTracker.openOutputStream(file, append);
    }

    /**
     * createNewFile returns false, without throwing, if the file already exists.
     */
    public boolean create() throws IOException {
        return  file.createNewFile();
    }

    public File getFile() { return  file; }

    public boolean exists() {
        return file.exists();
    }

    public long length() {
        return file.length();
    }
}
