/*
 * Fixed fallback values for every PolicyInterface setting, kept as constants on one object.
 * BlackBerryDefaultPolicy forwards most of its settings here, so a change here changes those too.
 */
package com.torrotra.modules.policy

/**
 * Default values for every policy setting
 */
object DefaultPolicy : PolicyInterface {

    override val addressBook: Boolean = true
    override val allowOpenSecuredExternalApplication = false
    override val analytics: Boolean = false
    override val copy: Boolean = true
    override val crashReporting: Boolean = true
    override val disableFeedback: Boolean = false

    override val disableIntroduction: Boolean = false
    override val disablePincode: Boolean = false
    override val disableSSO: Boolean = false
    override val enableOpeningEmailAddress = true
    override val enableSendingEmojis: Boolean = true
    override val enforceOpenMediaAndPdf: Boolean = false
    override val enforcePincode: Boolean = false
    override val networkDebugging: Boolean = false
    override val photoPicker: Boolean = true

    override val isUploadDirectlyFromCameraOnly: Boolean = false
    /**
     * Typed Nothing? so the only value it can hold is null, which still satisfies the String?
     * property.
     */
    override val podDomain: Nothing? = null
    override val policyVersion: String = "1.0"
    /**
     * -1, the same number as PolicyInterface.POLICY_REQUEST_ERROR.
     */
    override val refreshTokenPeriod = -1
    override val sharing: Boolean = false
    override val ssoServerUrl: Nothing? = null
    override val webView = true
}
