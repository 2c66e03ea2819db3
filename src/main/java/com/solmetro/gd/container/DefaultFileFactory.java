package com.solmetro.gd.container;

import com.solmetro.gd.file.File;

/**
 * Builds com.solmetro.gd.file.File objects. java.io.File is written out in full because the import
 * makes plain File mean com.solmetro.gd.file.File.
 */
public class DefaultFileFactory implements FileFactory<com.solmetro.gd.file.File> {
    @Override
    public java.io.File createNestedFile(String dirPath, String fileName) {
        // Path joining is left to the two-argument constructor, unlike ContainerFileFactory.
        return new com.solmetro.gd.file.File(dirPath, fileName);
    }

    @Override
    public java.io.File createChild(java.io.File dir, String fileName) {
        return new com.solmetro.gd.file.File(dir, fileName);
    }

    @Override
    public java.io.File createFile(String path) {
        return new com.solmetro.gd.file.File(path);
    }

    @Override
    public java.io.File[] createArray(int length) {
        // Elements must be com.solmetro.gd.file.File, so storing any other File subclass throws
        // ArrayStoreException.
        return new com.solmetro.gd.file.File[length];
    }
}
