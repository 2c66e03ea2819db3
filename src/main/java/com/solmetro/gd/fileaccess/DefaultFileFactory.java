/*
 * Implements FileFactory on the com.solmetro.gd.file classes, turning paths and Files into
 * com.solmetro.gd.file.File objects and the matching streams. Files created here keep that
 * subtype, and the File-taking output methods depend on it.
 */
package com.solmetro.gd.fileaccess;

import com.solmetro.gd.file.FileInputStream;
import com.solmetro.gd.file.FileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs files with com.solmetro.gd.file classes instead of plain java.io streams.
 */
public class DefaultFileFactory implements FileFactory {
    @Override
    public InputStream openInputStream(final String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    @Override
    public OutputStream openOutputStream(final String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }

    @Override
    public File createFile(final String path) {
        return new com.solmetro.gd.file.File(path);
    }

    @Override
    public File resolveFile(final File parent, final String child) {
        // Joining of parent and child is left to the com.solmetro.gd.file.File constructor, not
        // done with a fixed separator.
        return new com.solmetro.gd.file.File(parent, child);
    }

    /**
     * Casts to com.solmetro.gd.file.File, so a plain java.io.File throws ClassCastException; files
     * from createFile or resolveFile pass the cast.
     */
    @Override
    public OutputStream openOutputStream(final File file) throws FileNotFoundException {
        return new FileOutputStream((com.solmetro.gd.file.File) file);
    }

    @Override
    public OutputStream openOutputStream(final File file, final boolean append) throws FileNotFoundException {
        // Applies the same cast as the one-argument overload, so only com.solmetro.gd.file.File
        // instances are accepted; append is forwarded unchanged.
        return new FileOutputStream((com.solmetro.gd.file.File) file, append);
    }

    @Override
    public InputStream openInputStream(final File file) throws FileNotFoundException {
        // Unlike the output overloads, this passes the File to FileInputStream without a cast.
        return new FileInputStream(file);
    }

    @Override
    public String getSeparator() {
        return File.separator;
    }

}
