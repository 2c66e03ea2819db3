package com.torrotra.modules.policy.blackberry

/**
 * BlackBerryPolicyInterface and its implementors
 * are responsible for keeping track of the current BlackBerry policy:
 * proxy settings and whether links open with BlackBerry Access.
 */
interface BlackBerryPolicyInterface {
    /**
     * List of domains that bypass the proxy
     */
    val bypassProxyDomains: List<String>

    /**
     * Custom proxy configurations
     */
    val customProxies: CustomProxies

    /**
     * openLinksWithBBAccess [Boolean]
     */
    val openLinksWithBBAccess: Boolean
}
