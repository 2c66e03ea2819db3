/*
 * Adapts Fresco's LoggingDelegate to the app's Log: each level method forwards tag, message and
 * throwable to the same-letter call on Log.tag(tag). The minimum level is fixed at VERBOSE and
 * isLoggable always returns true, so all filtering is left to Log.
 */
package com.torrotra.modules.imaging.fresco

import com.facebook.common.logging.FLog
import com.facebook.common.logging.LoggingDelegate

import com.torrotra.modules.logging.Log

internal class SymphonyLoggingDelegate : LoggingDelegate {
  /**
   * Matches the VERBOSE level set in FrescoImagingLayoutInflaterFactoryInterface.
   */
  override fun getMinimumLoggingLevel(): Int = FLog.VERBOSE
  override fun setMinimumLoggingLevel(level: Int) {
    // Nothing to do.
  }

  override fun isLoggable(level: Int) = true

  override fun v(tag: String, msg: String) {
    Log.tag(tag).v(msg)
  }

  override fun v(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).v(msg, tr)
  }

  override fun d(tag: String, msg: String) {
    Log.tag(tag).d(msg)
  }

  override fun d(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).d(msg, tr)
  }

  override fun i(tag: String, msg: String) {
    Log.tag(tag).i(msg)
  }

  override fun i(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).i(msg, tr)
  }

  override fun w(tag: String, msg: String) {
    Log.tag(tag).w(msg)
  }

  override fun w(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).w(msg, tr)
  }

  override fun e(tag: String, msg: String) {
    Log.tag(tag).e(msg)
  }

  override fun e(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).e(msg, tr)
  }

  override fun wtf(tag: String, msg: String) {
    Log.tag(tag).w(msg)
  }

  override fun wtf(tag: String, msg: String, tr: Throwable) {
    Log.tag(tag).w(msg, tr)
  }

  /**
   * Maps FLog's numeric priority to a Log call; ASSERT goes to the error level, and any other
   * value is dropped without logging.
   */
  override fun log(priority: Int, tag: String, msg: String) {
    when (priority) {
      FLog.VERBOSE -> Log.tag(tag).v(msg)
      FLog.DEBUG -> Log.tag(tag).d(msg)
      FLog.INFO -> Log.tag(tag).i(msg)
      FLog.WARN -> Log.tag(tag).w(msg)
      FLog.ERROR -> Log.tag(tag).e(msg)
      FLog.ASSERT -> Log.tag(tag).e(msg)
    }
  }
}
