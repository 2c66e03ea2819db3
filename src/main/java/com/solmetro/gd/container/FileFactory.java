/*
 * Declares how to build single File objects, children by directory and name, and File arrays for a
 * chosen File subclass.
 */
package com.solmetro.gd.container;

import java.io.File;

public interface FileFactory<GDFileType extends File> {
    File createNestedFile(String dirPath, String fileName);

    File createChild(File dir, String fileName);

    File createFile(String pathName);

    File[] createArray(int length);
}
