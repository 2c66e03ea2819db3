package com.torrotra.modules.ui.core.paging

/**
 * The state of a load: still running, done, or failed.
 */
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
