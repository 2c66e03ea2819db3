/*
 * Policy flag that GoodUrlManager reads to choose how web links are opened.
 */
package com.torrotra.android.messaging.good;

public interface IGoodAppPolicy {
  boolean openLinksWithBBAccess();
}
