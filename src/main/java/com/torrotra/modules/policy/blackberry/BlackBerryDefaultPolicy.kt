/*
 * Starting BlackBerry policy, used by BlackBerryPolicyImpl until its first update. It changes two
 * values from DefaultPolicy, version "0.0" and feedback disabled. It adds the BlackBerry-only
 * values: no proxies, no bypass domains, and links not opened with BlackBerry Access. Every other
 * setting is forwarded to DefaultPolicy through getters.
 */
package com.torrotra.modules.policy.blackberry

import com.torrotra.modules.policy.DefaultPolicy
import com.torrotra.modules.policy.PolicyInterface

object BlackBerryDefaultPolicy : MasterPolicyInterface, PolicyInterface {

    /**
     * Only a reference to the DefaultPolicy object, so the forwarding getters below always return
     * DefaultPolicy's constants.
     */
    private val defaultPolicy = DefaultPolicy
    override val policyVersion = "0.0"

    /**
     * Overrides DefaultPolicy's false, so feedback is disabled under this default.
     */
    override val disableFeedback = true

    /**
     * One DefaultCustomProxies built when this object initializes; it returns null for every URI.
     */
    override val customProxies = DefaultCustomProxies()
    override val bypassProxyDomains = emptyList<String>()

    override val addressBook: Boolean
        get() = defaultPolicy.addressBook
    override val allowOpenSecuredExternalApplication: Boolean
        get() = defaultPolicy.allowOpenSecuredExternalApplication
    override val analytics: Boolean
        get() = defaultPolicy.analytics
    override val copy: Boolean
        get() = defaultPolicy.copy
    override val crashReporting: Boolean
        get() = defaultPolicy.crashReporting
    override val disableIntroduction: Boolean
        get() = defaultPolicy.disableIntroduction
    override val disablePincode: Boolean
        get() = defaultPolicy.disablePincode
    override val disableSSO: Boolean
        get() = defaultPolicy.disableSSO
    override val enableOpeningEmailAddress: Boolean
        get() = defaultPolicy.enableOpeningEmailAddress
    override val enableSendingEmojis: Boolean
        get() = defaultPolicy.enableSendingEmojis
    override val enforceOpenMediaAndPdf: Boolean
        get() = defaultPolicy.enforceOpenMediaAndPdf
    override val enforcePincode: Boolean
        get() = defaultPolicy.enforcePincode
    override val networkDebugging: Boolean
        get() = defaultPolicy.networkDebugging
    /**
     * BlackBerry-only setting with no DefaultPolicy counterpart.
     */
    override val openLinksWithBBAccess = false
    override val photoPicker: Boolean
        get() = defaultPolicy.photoPicker
    override val isUploadDirectlyFromCameraOnly: Boolean
        get() = defaultPolicy.isUploadDirectlyFromCameraOnly
    override val podDomain: String?
        get() = defaultPolicy.podDomain
    override val refreshTokenPeriod: Int
        get() = defaultPolicy.refreshTokenPeriod
    override val sharing: Boolean
        get() = defaultPolicy.sharing
    override val ssoServerUrl: String?
        get() = defaultPolicy.ssoServerUrl
    override val webView: Boolean
        get() = defaultPolicy.webView
}
