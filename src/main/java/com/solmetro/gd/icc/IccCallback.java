/*
 * Three callbacks: two int holders, a string with an int, or a byte payload with details.
 */
package com.solmetro.gd.icc;

public interface IccCallback {
   void onValues(IntHolder first, IntHolder second);

   void onStringInt(String text, int value);

   void onPayload(byte[] payload, String name, boolean flag, int code, String info);
}
