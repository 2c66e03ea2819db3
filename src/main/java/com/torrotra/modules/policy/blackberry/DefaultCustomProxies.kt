/*
 * Has no proxy for any URI: every lookup returns null.
 */
package com.torrotra.modules.policy.blackberry

import android.net.Uri

class DefaultCustomProxies : CustomProxies {
    override fun getProxyConfiguration(uri: Uri): CustomProxy? = null
}
