package com.torrotra.modules.policy.blackberry

/**
 * Host name and port together give the proxy endpoint.
 */
interface CustomProxy {
    /**
     * This is the host name of the proxy.
     */
    val hostName: String

    /**
     * This is the port of the proxy.
     */
    val port: Int
}
