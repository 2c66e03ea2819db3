/*
 * Creates ContainerFile objects, joining a directory and a name with one "/" (for example "/a" and
 * "b" give "/a/b"). Each new object runs the ContainerFile constructor check.
 */
package com.solmetro.gd.container;

import java.io.File;

public class ContainerFileFactory implements FileFactory<ContainerFile> {
    @Override
    public File createNestedFile(String dirPath, String fileName) {
        return new ContainerFile(dirPath + "/" + fileName);
    }

    @Override
    public File createChild(File dir, String fileName) {
        return new ContainerFile(dir.getPath() + "/" + fileName);
    }

    @Override
    public File createFile(String pathName) {
        return new ContainerFile(pathName);
    }

    @Override
    public File[] createArray(int length) {
        // The array's runtime type is ContainerFile[], so storing any other File in it throws
        // ArrayStoreException.
        return new ContainerFile[length];
    }
}
