/*
 * Declares two file operations, each taking a File and a ResultListener.
 */
package com.solmetro.gd.analytics;

import java.io.File;

public interface FileCallback {

    void loadFile(final File file, final ResultListener listener);

    void saveFile(final File file, final ResultListener listener);

}
