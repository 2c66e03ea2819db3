/*
 * Declares one callback taking a token string and two int results.
 */
package com.solmetro.gd.icc;

public interface IccStoreMarker {
   void onReauthResult(String token, int result, int kind);
}
