/*
 * Unchecked base exception with no members, so subclasses need not be declared or caught.
 */
package com.solmetro.gd.icc;

public class IccBaseException extends RuntimeException {
}
