package com.torrotra.modules.policy.blackberry

import android.net.Uri

/**
 * A null result means no custom proxy applies to that URI.
 */
interface CustomProxies {
    /**
     * provide the CustomProxy configuration for a particular URI if it exists
     */
    fun getProxyConfiguration(uri: Uri): CustomProxy?
}
