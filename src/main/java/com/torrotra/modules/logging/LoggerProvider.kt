/*
 * Provides the given logger with Log's shared container, the list that Log forwards to.
 */
package com.torrotra.modules.logging

import com.torrotra.modules.dependencyinjection.provider.MultipleDependencyProvider

open class LoggerProvider(logger: Logger) : MultipleDependencyProvider<Logger>(logger, multipleDependencyContainer = Log.multipleDependencyContainer)
