package com.torrotra.modules.policy.blackberry

/**
 * Keeps mutation apart from the read-only BlackBerryPolicyInterface.
 */
interface BlackBerryUpdatablePolicyInterface : BlackBerryPolicyInterface {

    /**
     * Update the current policy from the values provided in the map
     */
    fun update(map: Map<String, *>)
}
