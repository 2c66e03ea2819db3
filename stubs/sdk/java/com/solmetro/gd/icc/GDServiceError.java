/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.icc;

/** An error an ICC service answers with. */
public class GDServiceError {
    private final GDServiceErrorCode errorCode;
    private final int customErrorCode;
    private final String message;
    private final Object details;
    public GDServiceError(GDServiceErrorCode errorCode, int customErrorCode, String message, Object details) {
        this.errorCode = errorCode;
        this.customErrorCode = customErrorCode;
        this.message = message;
        this.details = details;
    }
    public int getCustomErrorCode() {
        return customErrorCode;
    }
    public java.lang.Object getDetails() {
        return details;
    }
    public GDServiceErrorCode getErrorCode() {
        return errorCode;
    }
    public java.lang.String getMessage() {
        return message;
    }
}
