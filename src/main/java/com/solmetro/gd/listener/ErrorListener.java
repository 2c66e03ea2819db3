/*
 * Receives error reports, either as a plain message or as a message with a numeric code.
 */
package com.solmetro.gd.listener;

public interface ErrorListener {

    void onError(String error);

    void onErrorCode(String error, int errorCode);
}
