/*
 * Paging load state. The private constructor allows only LOADED, LOADING, or a FAILED state
 * carrying an optional message.
 */
package com.torrotra.modules.ui.core.paging

data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null
) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)

        fun error(msg: String?): NetworkState = NetworkState(Status.FAILED, msg)
    }
}
