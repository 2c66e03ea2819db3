/*
 * Fixed entry point for the BlackBerry settings. Every getter and update forwards to the instance
 * in blackBerryPolicyImplContainer, which BlackBerryPolicyProvider fills with its
 * BlackBerryPolicyImpl, and the container is read anew on each call.
 */
package com.torrotra.modules.policy.blackberry

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

object BlackBerryPolicy : BlackBerryUpdatablePolicyInterface {

    val blackBerryPolicyImplContainer =
        SingleDependencyContainerImpl<BlackBerryUpdatablePolicyInterface>()

    override val bypassProxyDomains: List<String>
        get() = blackBerryPolicyImplContainer.get().bypassProxyDomains
    override val customProxies: CustomProxies
        get() = blackBerryPolicyImplContainer.get().customProxies
    override val openLinksWithBBAccess: Boolean
        get() = blackBerryPolicyImplContainer.get().openLinksWithBBAccess

    override fun update(map: Map<String, *>) = blackBerryPolicyImplContainer.get().update(map)
}
