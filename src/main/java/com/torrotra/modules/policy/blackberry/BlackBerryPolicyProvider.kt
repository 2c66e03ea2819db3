/*
 * Builds one BlackBerryPolicyImpl, sets it in BlackBerryPolicy's container, and passes it to
 * PolicyProvider for Policy.
 */
package com.torrotra.modules.policy.blackberry

import com.torrotra.modules.policy.PolicyProvider

class BlackBerryPolicyProvider : PolicyProvider(
    BlackBerryPolicyImpl().also {
        BlackBerryPolicy.blackBerryPolicyImplContainer.set(
            it
        )
    }
)
