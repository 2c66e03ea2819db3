package com.torrotra.modules.policy

import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer
import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer
import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

/**
 * Provides the [PolicyInterface] for the container of [Policy]
 */
open class PolicyProvider : SingleDependencyProvider<PolicyInterface> {

    /**
     * Constructor with [PolicyInterface] passed
     */
    constructor(policyInterface: PolicyInterface) : super(policyInterface, Policy.appPolicyInterfaceContainer)

    /**
     * Policy constructor with [PolicyInterface] passed that resolves
     * at attach time only
     */
    constructor(policyInterfaceGetter: OnAttachInitializer<PolicyInterface>) :
            super(policyInterfaceGetter, Policy.appPolicyInterfaceContainer)


    /**
     * Policy constructor with [PolicyInterface] passed that resolves
     * when requested
     */
    constructor(policyInterfaceGetter: LazyInitializer<PolicyInterface>) :
            super(policyInterfaceGetter, Policy.appPolicyInterfaceContainer)
}
