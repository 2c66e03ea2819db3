package com.torrotra.modules.logging.crashlytics

import com.torrotra.modules.logging.LoggerProvider

/**
 * Provider of the Crashlytics logger.
 */
class CrashlyticsLoggerProvider: LoggerProvider(CrashlyticsLogger)
