/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

/** Turns ICC failures into the exceptions the service API throws. */
public class GDServiceErrorHandler {
    public static GDServiceException GDServiceException(com.solmetro.gd.icc.IccServiceException exception) {
        return new GDServiceException(String.valueOf(exception.getMessage()));
    }
    public static GDServiceException GDServiceException(GDServiceErrorCode code, String message) {
        return new GDServiceException(message == null ? code.name() : message);
    }
}
