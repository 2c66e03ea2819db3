/*
 * Checked exception whose message is the description, created only through the public two-argument
 * constructor.
 */
package com.solmetro.gd.utils;

public class TaggedGdException extends Exception {

    private TaggedGdException(String description) {
        super(description);
    }

    public TaggedGdException(String description, ExceptionTag tag) {
        this(description);
    }


}
