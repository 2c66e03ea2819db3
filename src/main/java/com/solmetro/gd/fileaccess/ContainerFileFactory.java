/*
 * Implements FileFactory on the container classes: every path or File becomes a ContainerFile,
 * ContainerFileInputStream or ContainerFileOutputStream. Callers coded against FileFactory can
 * therefore switch to this storage without changing their own code.
 */
package com.solmetro.gd.fileaccess;

import com.solmetro.gd.container.ContainerFile;
import com.solmetro.gd.container.ContainerFileInputStream;
import com.solmetro.gd.container.ContainerFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContainerFileFactory implements FileFactory {

    @Override
    public InputStream openInputStream(final String fileName) throws FileNotFoundException {
        return new ContainerFileInputStream(fileName);
    }

    @Override
    public OutputStream openOutputStream(final String fileName) throws FileNotFoundException {
        // Passes false as the second argument, the same flag the three-argument overload below
        // forwards from its caller.
        return new ContainerFileOutputStream(fileName, false);
    }

    @Override
    public File createFile(final String path) {
        return new ContainerFile(path);
    }

    @Override
    public File resolveFile(final File parent, final String child) {
        // Joins with a literal '/' instead of getSeparator, so parent "docs" and child "a.txt"
        // give "docs/a.txt" on any platform.
        return new ContainerFile(parent.getPath() + '/' + child);
    }

    @Override
    public OutputStream openOutputStream(final File file) throws FileNotFoundException {
        // Only the File's path is used, so any java.io.File works here, not just a ContainerFile.
        return new ContainerFileOutputStream(file.getPath());
    }

    @Override
    public InputStream openInputStream(final File file) throws FileNotFoundException {
        return new ContainerFileInputStream(file.getPath());
    }

    @Override
    public OutputStream openOutputStream(final File file, final boolean append) throws FileNotFoundException {
        return new ContainerFileOutputStream(file.getPath(), append);
    }

    @Override
    public String getSeparator() {
        // Returns the platform separator from java.io.File, not a container-specific one.
        return File.separator;
    }

}
