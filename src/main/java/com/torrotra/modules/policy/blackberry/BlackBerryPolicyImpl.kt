/*
 * Holds the policy in force as one swappable reference, which starts as BlackBerryDefaultPolicy;
 * update replaces it with a MapPolicy built from the given map. Every getter reads the reference
 * once and asks the current object, so callers see the new values as soon as update returns.
 * Because each property is read on its own, two reads that straddle an update can come from
 * different policies.
 */
package com.torrotra.modules.policy.blackberry

import java.util.concurrent.atomic.AtomicReference

class BlackBerryPolicyImpl : MasterPolicyInterface, BlackBerryUpdatablePolicyInterface {
    /**
     * AtomicReference makes the swap in update visible to other threads without locking. This
     * class never changes the held object; it only swaps it for another.
     */
    private val currentPolicy: AtomicReference<MasterPolicyInterface> =
        AtomicReference(BlackBerryDefaultPolicy)

    override val bypassProxyDomains: List<String>
        get() = currentPolicy.get().bypassProxyDomains
    override val customProxies: CustomProxies
        get() = currentPolicy.get().customProxies
    override val openLinksWithBBAccess: Boolean
        get() = currentPolicy.get().openLinksWithBBAccess
    override val addressBook: Boolean
        get() = currentPolicy.get().addressBook
    override val allowOpenSecuredExternalApplication: Boolean
        get() = currentPolicy.get().allowOpenSecuredExternalApplication
    override val analytics: Boolean
        get() = currentPolicy.get().analytics
    override val copy: Boolean
        get() = currentPolicy.get().copy
    override val crashReporting: Boolean
        get() = currentPolicy.get().crashReporting
    override val disableFeedback: Boolean
        get() = currentPolicy.get().disableFeedback
    override val disableIntroduction: Boolean
        get() = currentPolicy.get().disableIntroduction
    override val disablePincode: Boolean
        get() = currentPolicy.get().disablePincode
    override val disableSSO: Boolean
        get() = currentPolicy.get().disableSSO
    override val enableOpeningEmailAddress: Boolean
        get() = currentPolicy.get().enableOpeningEmailAddress
    override val enableSendingEmojis: Boolean
        get() = currentPolicy.get().enableSendingEmojis
    override val enforceOpenMediaAndPdf: Boolean
        get() = currentPolicy.get().enforceOpenMediaAndPdf
    override val enforcePincode: Boolean
        get() = currentPolicy.get().enforcePincode
    override val networkDebugging: Boolean
        get() = currentPolicy.get().networkDebugging
    override val photoPicker: Boolean
        get() = currentPolicy.get().photoPicker
    override val isUploadDirectlyFromCameraOnly: Boolean
        get() = currentPolicy.get().isUploadDirectlyFromCameraOnly
    override val podDomain: String?
        get() = currentPolicy.get().podDomain
    override val policyVersion: String
        get() = currentPolicy.get().policyVersion
    override val refreshTokenPeriod: Int
        get() = currentPolicy.get().refreshTokenPeriod
    override val sharing: Boolean
        get() = currentPolicy.get().sharing
    override val ssoServerUrl: String?
        get() = currentPolicy.get().ssoServerUrl
    override val webView: Boolean
        get() = currentPolicy.get().webView

    /**
     * Replaces the whole policy rather than merging: a key absent from map does not fall back to
     * the earlier value held here, only to whatever MapPolicy itself gives for it.
     */
    override fun update(map: Map<String, *>) {
        currentPolicy.set(MapPolicy(map))
    }
}
