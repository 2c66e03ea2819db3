/*
 * Declares one method that sends a request with bundle data and returns a String.
 */
package com.solmetro.gd.icc;

public interface IccEventMarker {
   String sendIccRequest(String target, String type, String version, String verb, android.os.Bundle data, String[] flags, com.solmetro.gd.icccore.IccTypes.ForegroundOption callback);
}
