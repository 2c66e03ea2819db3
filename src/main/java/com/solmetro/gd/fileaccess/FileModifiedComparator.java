/*
 * Orders File arguments by last-modified time, oldest first; Long.signum maps the long difference
 * to -1, 0 or 1 without int truncation.
 */
package com.solmetro.gd.fileaccess;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        File fileA = (File) a;
        File fileB = (File) b;
        long delta = fileA.lastModified()-fileB.lastModified();
        return Long.signum(delta);
    }
}
