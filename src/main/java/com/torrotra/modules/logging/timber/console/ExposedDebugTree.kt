package com.torrotra.modules.logging.timber.console

import timber.log.Timber

/*
 * Exposes the protected `log` method of Timber's DebugTree as `internalLog`, allowing the tag
 * param to be null.
 */
internal class ExposedDebugTree : Timber.DebugTree() {
    /**
     * The message arrives already formatted by ConsoleTree, so no args are applied here.
     */
    fun internalLog(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
    }
}
