/*
 * Declares one callback with a code, certificate, subject, name and success flag.
 */
package com.solmetro.gd.icc;

public interface IccTokenMarker {
   void onCsrResult(int code, String certificate, String subject, String name, boolean success);
}
