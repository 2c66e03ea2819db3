package com.solmetro.gd.utils;

/**
 * Tag type required by the public GdException2 constructor.
 */
public class ExceptionTag {
}
