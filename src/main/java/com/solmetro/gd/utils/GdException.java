/*
 * Checked exception whose message is the description, created through the public two-argument
 * constructor.
 */
package com.solmetro.gd.utils;

public class GdException extends Exception {

    private GdException(String description) {
        super(description);
    }

    public GdException(String description, ExceptionTag tag) {
        this(description);
    }


}
