package com.torrotra.modules.policy

/**
 * PolicyInterface being used in the application module/component
 */
interface PolicyInterface {

    /**
     * Shares the value -1 with DefaultPolicy.refreshTokenPeriod. podDomain and ssoServerUrl below
     * are nullable, and DefaultPolicy returns null for both, so readers must handle null.
     */
    companion object {
        /**
         * Policy request error integer
         */
        const val POLICY_REQUEST_ERROR = -1
    }

    /**
     * addressBook [Boolean]
     */
    val addressBook: Boolean

    /**
     * allowOpenSecuredExternalApplication [Boolean]
     */
    val allowOpenSecuredExternalApplication: Boolean

    /**
     * analytics [Boolean]
     */
    val analytics: Boolean

    /**
     * copy [Boolean]
     */
    val copy: Boolean

    /**
     * crashReporting [Boolean]
     */
    val crashReporting: Boolean

    /**
     * disableFeedback [Boolean]
     */
    val disableFeedback: Boolean

    /**
     * disableIntroduction [Boolean]
     */
    val disableIntroduction: Boolean

    /**
     * disablePincode [Boolean]
     */
    val disablePincode: Boolean

    /**
     * disableSSO [Boolean]
     */
    val disableSSO: Boolean

    /**
     * enableOpeningEmailAddress [Boolean]
     */
    val enableOpeningEmailAddress: Boolean

    /**
     * enableSendingEmojis [Boolean]
     */
    val enableSendingEmojis: Boolean

    /**
     * enforceOpenMediaAndPdf [Boolean]
     */
    val enforceOpenMediaAndPdf: Boolean

    /**
     * enforcePincode [Boolean]
     */
    val enforcePincode: Boolean

    /**
     * networkDebugging [Boolean]
     */
    val networkDebugging: Boolean

    /**
     * photoPicker [Boolean]
     */
    val photoPicker: Boolean

    /**
     * isUploadDirectlyFromCameraOnly [Boolean]
     */
    val isUploadDirectlyFromCameraOnly: Boolean

    /**
     * podDomain [String]
     */
    val podDomain: String?

    /**
     * policyVersion [String]
     */
    val policyVersion: String

    /**
     * refreshTokenPeriod [Int]
     */
    val refreshTokenPeriod: Int

    /**
     * sharing [Boolean]
     */
    val sharing: Boolean

    /**
     * ssoServerUrl [String]
     */
    val ssoServerUrl: String?

    /**
     * webView [Boolean]
     */
    val webView: Boolean
}
