/*
 * Picks a proxy for a request URI from a flat key/value policy map. Each proxy slot is read from
 * keys of the form custom_proxy{N}_options, _host, _port and _domain. The unnumbered slot is the
 * fallback, and numbered slots 2 to 4 also need a domain list. Each slot is parsed once, lazily,
 * on first lookup, and getProxyConfiguration checks slots 2, 3 and 4 in that order before falling
 * back to the default, which may be null.
 */
package com.torrotra.modules.policy.blackberry

import android.net.Uri
import com.torrotra.modules.logging.Log
import com.torrotra.modules.policy.Policy

data class MapCustomProxies(private val map: Map<*, *>) : CustomProxies {

    companion object {

        /**
         * A slot counts only if its options list contains its own enabled key, its host is
         * non-empty and its port string parses to a positive Int, so a port of "0" or "abc" gives
         * null. With a null index the keys carry no number, but log messages report the slot as 1.
         */
        fun createDefaultProxy(
                map: Map<*, *>, index: Int?
        ): DefaultCustomProxy? {
            val options = map["custom_proxy${index ?: ""}_options"] as? List<*> ?: return null
            if (!options.contains("custom_proxy${index ?: ""}_enabled")) {
                return null
            }
            val hostName = map["custom_proxy${index ?: ""}_host"] as? String
            if (hostName.isNullOrEmpty()) {
                if (Policy.networkDebugging) Log.w("Invalid custom proxy: ${index ?: 1}, host: '$hostName'")
                return null
            }
            val port =
                    (map["custom_proxy${index ?: ""}_port"] as? String ?: "0").toIntOrNull()
            if (port == null || port <= 0) {
                if (Policy.networkDebugging) Log.w("Invalid custom proxy: ${index ?: 1}, port: '$port'")
                return null
            }
            if (Policy.networkDebugging) Log.w("App policy ${index ?: 1} - $hostName - $port")
            return DefaultCustomProxy(hostName, port)
        }

        private fun createDomainCustomProxy(
                map: Map<*, *>, index: Int
        ): DomainCustomProxy? {
            val defaultCustomProxies = createDefaultProxy(map, index) ?: return null
            // For example, " a.com, ,b.org" yields [a.com, b.org], because blank entries are
            // dropped.
            val domains = (map["custom_proxy${index}_domain"] as? String)?.split(",")
                    ?.map { it.trim() }?.filter { it.isNotBlank() }
            if (domains.isNullOrEmpty()) {
                if (Policy.networkDebugging) Log.w("Invalid custom proxy: $index, proxy domain list is empty")
                return null
            }
            if (Policy.networkDebugging)
                Log.w("App policy ${defaultCustomProxies.hostName} - ${defaultCustomProxies.port} - $domains")
            return DomainCustomProxy(
                    defaultCustomProxies.hostName, defaultCustomProxies.port, domains
            )
        }

        /**
         * Matches a host equal to an entry or a subdomain of it. Entry "example.com" matches
         * "example.com" and "api.example.com" but not "badexample.com", since a dot is put in
         * front before the suffix check. A null host never matches.
         */
        private fun Iterable<String>.endsWith(host: String?): Boolean {
            if (host == null) {
                return false
            }
            for (item in this) {
                if (item.isBlank()) {
                    continue
                }
                if (host == item || host.endsWith(if (item.startsWith(".")) item else ".$item")) {
                    return true
                }
            }
            return false
        }

        data class DefaultCustomProxy(override val hostName: String, override val port: Int) : CustomProxy

        data class DomainCustomProxy(
                override val hostName: String, override val port: Int, val domains: List<String>
        ) : CustomProxy
    }

    private val defaultProxy by lazy { createDefaultProxy(map, null) }

    private val domainProxy2 by lazy { createDomainCustomProxy(map, 2) }

    private val domainProxy3 by lazy { createDomainCustomProxy(map, 3) }

    private val domainProxy4 by lazy { createDomainCustomProxy(map, 4) }

    /**
     * The first matching domain slot wins, so when domain lists overlap the lowest-numbered slot
     * is used.
     */
    override fun getProxyConfiguration(uri: Uri): CustomProxy? {
        return when {
            domainProxy2?.domains?.endsWith(uri.host) == true -> {
                domainProxy2
            }
            domainProxy3?.domains?.endsWith(uri.host) == true -> {
                domainProxy3
            }
            domainProxy4?.domains?.endsWith(uri.host) == true -> {
                domainProxy4
            }
            else -> defaultProxy
        }
    }
}
