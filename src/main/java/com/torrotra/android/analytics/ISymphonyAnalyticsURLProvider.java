package com.torrotra.android.analytics;

/**
 * Supplies the base that every analytics request path is appended to.
 */
public interface ISymphonyAnalyticsURLProvider {
  /**
   * @return Base URL for analytics server.
   */
  String getBaseURL();
}
