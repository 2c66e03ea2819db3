package com.torrotra.modules.logging.timber

import com.torrotra.modules.logging.LoggerProvider

/**
 * Provider of the Timber logger.
 */
class TimberLoggerProvider: LoggerProvider(TimberLogger)
