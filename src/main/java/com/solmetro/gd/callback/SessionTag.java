/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.solmetro.gd.callback;

public interface SessionTag { }
