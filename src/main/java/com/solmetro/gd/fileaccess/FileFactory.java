/*
 * Abstracts how files are named, created and opened, so storage can be swapped;
 * ContainerFileFactory and DefaultFileFactory each implement it. Methods come in String and File
 * forms, and each open method may throw FileNotFoundException.
 */
package com.solmetro.gd.fileaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileFactory {
    InputStream openInputStream(String fileName) throws FileNotFoundException;
    OutputStream openOutputStream(String fileName) throws FileNotFoundException;
    OutputStream openOutputStream(File file) throws FileNotFoundException;
    OutputStream openOutputStream(File file, boolean append) throws FileNotFoundException;
    File createFile(String path);
    File resolveFile(File parent, String child);
    InputStream openInputStream(File file) throws FileNotFoundException;
    String getSeparator();
}
