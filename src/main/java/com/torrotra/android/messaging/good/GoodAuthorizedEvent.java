/*
 * Marker event with no data, posted by GoodStateListener when authorization completes.
 */
package com.torrotra.android.messaging.good;

public class GoodAuthorizedEvent {}
