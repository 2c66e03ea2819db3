/*
 * Gives the rest of the app one fixed object for reading the current policy, while the actual
 * values come from whichever PolicyInterface sits in appPolicyInterfaceContainer. Each
 * PolicyProvider constructor passes this container to its superclass together with an instance or
 * an initializer, so a provider has to be set up before these getters are read. Every property is
 * a getter that calls get() again on each read, so nothing is cached here and a replaced instance
 * shows up at the next read.
 */
package com.torrotra.modules.policy

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

object Policy : PolicyInterface {

    /**
     * Public so PolicyProvider can pass it to SingleDependencyProvider. It holds the
     * PolicyInterface that all getters below forward to.
     */
    val appPolicyInterfaceContainer = SingleDependencyContainerImpl<PolicyInterface>()

    override val addressBook: Boolean
        get() = appPolicyInterfaceContainer.get().addressBook
    override val allowOpenSecuredExternalApplication: Boolean
        get() = appPolicyInterfaceContainer.get().allowOpenSecuredExternalApplication
    override val analytics: Boolean
        get() = appPolicyInterfaceContainer.get().analytics
    override val copy: Boolean
        get() = appPolicyInterfaceContainer.get().copy
    override val crashReporting: Boolean
        get() = appPolicyInterfaceContainer.get().crashReporting
    override val disableFeedback: Boolean
        get() = appPolicyInterfaceContainer.get().disableFeedback
    override val disableIntroduction: Boolean
        get() = appPolicyInterfaceContainer.get().disableIntroduction
    override val disablePincode: Boolean
        get() = appPolicyInterfaceContainer.get().disablePincode
    override val disableSSO: Boolean
        get() = appPolicyInterfaceContainer.get().disableSSO
    override val enableOpeningEmailAddress: Boolean
        get() = appPolicyInterfaceContainer.get().enableOpeningEmailAddress
    override val enableSendingEmojis: Boolean
        get() = appPolicyInterfaceContainer.get().enableSendingEmojis
    override val enforceOpenMediaAndPdf: Boolean
        get() = appPolicyInterfaceContainer.get().enforceOpenMediaAndPdf
    override val enforcePincode: Boolean
        get() = appPolicyInterfaceContainer.get().enforcePincode
    override val networkDebugging: Boolean
        get() = appPolicyInterfaceContainer.get().networkDebugging
    override val photoPicker: Boolean
        get() = appPolicyInterfaceContainer.get().photoPicker
    override val isUploadDirectlyFromCameraOnly: Boolean
        get() = appPolicyInterfaceContainer.get().isUploadDirectlyFromCameraOnly
    /**
     * Kept as String? here even though DefaultPolicy narrows it to Nothing?, because the held
     * instance may be any implementation.
     */
    override val podDomain: String?
        get() = appPolicyInterfaceContainer.get().podDomain
    override val policyVersion: String
        get() = appPolicyInterfaceContainer.get().policyVersion
    override val refreshTokenPeriod: Int
        get() = appPolicyInterfaceContainer.get().refreshTokenPeriod
    override val sharing: Boolean
        get() = appPolicyInterfaceContainer.get().sharing
    override val ssoServerUrl: String?
        get() = appPolicyInterfaceContainer.get().ssoServerUrl
    override val webView: Boolean
        get() = appPolicyInterfaceContainer.get().webView
}
