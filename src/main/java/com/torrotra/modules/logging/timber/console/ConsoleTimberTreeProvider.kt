package com.torrotra.modules.logging.timber.console

import com.torrotra.modules.logging.timber.TimberTreeProvider

/**
 *  A provider of Timber's console tree.
 *  @see ConsoleTree
 */
class ConsoleTimberTreeProvider : TimberTreeProvider(ConsoleTree())
