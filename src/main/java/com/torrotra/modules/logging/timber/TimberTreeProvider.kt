package com.torrotra.modules.logging.timber

import com.torrotra.modules.dependencyinjection.provider.MultipleDependencyProvider
import timber.log.Timber

/**
 * A provider of multiple [Timber.Tree]s.
 * Directly modifiable by adding trees through a [TimberTreesWrapper].
 */
open class TimberTreeProvider constructor(tree: Timber.Tree)
    : MultipleDependencyProvider<Timber.Tree>(tree, TimberTreesWrapper())
