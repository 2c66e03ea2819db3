/*
 * Reads a policy from a nested string-keyed map and exposes each setting as a lazily computed,
 * cached property that falls back to BlackBerryDefaultPolicy. Top-level "basic" and "advanced"
 * entries are sub-maps holding plain values plus an allow-list of tokens. Each Boolean flag is
 * true when its token is present in the matching allow-list. A missing key or a value of the wrong
 * type yields the default rather than an error.
 */
package com.torrotra.modules.policy.blackberry

class MapPolicy(val map: Map<String, *>): MasterPolicyInterface {

    companion object

    /**
     * Null when "basic" is absent or not a map, which sends every basic-derived property to its
     * default.
     */
    private val basic: Map<*, *>? by lazy { map["basic"] as? Map<*, *> }

    override val policyVersion: String by lazy {
        // The safe cast means a non-String value, such as the number 2, also falls back to the
        // default.
        basic?.get("version") as? String ?: BlackBerryDefaultPolicy.policyVersion
    }
    override val ssoServerUrl: String? by lazy {
        basic?.get("sso_url") as? String ?: BlackBerryDefaultPolicy.ssoServerUrl
    }
    override val podDomain: String? by lazy {
        basic?.get("pod_domain") as? String ?: BlackBerryDefaultPolicy.podDomain
    }

    /**
     * The default is used only when this list is absent; a present but empty list makes every flag
     * below false, except disableFeedback.
     */
    private val basicAllows: List<*>? by lazy { basic?.get("basicAllows") as? List<*> }

    override val addressBook: Boolean by lazy {
        basicAllows?.let { it.contains("AddressBook") } ?: BlackBerryDefaultPolicy.addressBook
    }
    override val copy: Boolean by lazy {
        basicAllows?.let { it.contains("Copy") } ?: BlackBerryDefaultPolicy.copy
    }
    override val sharing: Boolean by lazy {
        basicAllows?.let { it.contains("Sharing") } ?: BlackBerryDefaultPolicy.sharing
    }
    override val photoPicker: Boolean by lazy {
        basicAllows?.let { it.contains("PhotoPicker") } ?: BlackBerryDefaultPolicy.photoPicker
    }
    override val webView: Boolean by lazy {
        basicAllows?.let { it.contains("WebView") } ?: BlackBerryDefaultPolicy.webView
    }
    override val enforceOpenMediaAndPdf: Boolean by lazy {
        basicAllows?.let { it.contains("EnforceOpenMediaAndPdf") }
                ?: BlackBerryDefaultPolicy.enforceOpenMediaAndPdf
    }
    override val disablePincode: Boolean by lazy {
        basicAllows?.let { it.contains("DisablePinCode") }
                ?: BlackBerryDefaultPolicy.disablePincode
    }
    override val enforcePincode: Boolean by lazy {
        basicAllows?.let { it.contains("EnforcePinCode") }
                ?: BlackBerryDefaultPolicy.enforcePincode
    }
    override val disableSSO: Boolean by lazy {
        basicAllows?.let { it.contains("DisableSSO") } ?: BlackBerryDefaultPolicy.disableSSO
    }
    override val disableIntroduction: Boolean by lazy {
        basicAllows?.let { it.contains("DisableIntroduction") }
                ?: BlackBerryDefaultPolicy.disableIntroduction
    }
    /**
     * Inverted test: with the list present, the result is true unless "EnableFeedback" appears, so
     * ["Copy"] gives true.
     */
    override val disableFeedback: Boolean by lazy {
        //EnableFeedback vs DisableFeedback
        basicAllows?.let { !it.contains("EnableFeedback") } ?: BlackBerryDefaultPolicy.disableFeedback
    }
    override val enableSendingEmojis: Boolean by lazy {
        basicAllows?.let { it.contains("EnableSendEmojis") }
                ?: BlackBerryDefaultPolicy.enableSendingEmojis
    }
    override val enableOpeningEmailAddress: Boolean by lazy {
        basicAllows?.let { it.contains("EnableOpeningEmailAddress") }
                ?: BlackBerryDefaultPolicy.enableOpeningEmailAddress
    }
    override val isUploadDirectlyFromCameraOnly: Boolean by lazy {
        // Camera-only upload is driven by the gallery-access token, not by a token of its own
        // name.
        basicAllows?.let { it.contains("DisableAccessToPhotoGallery") }
                ?: BlackBerryDefaultPolicy.isUploadDirectlyFromCameraOnly
    }
    override val allowOpenSecuredExternalApplication: Boolean by lazy {
        basicAllows?.let { it.contains("EnableOpenInAppKineticsApps") }
                ?: BlackBerryDefaultPolicy.allowOpenSecuredExternalApplication
    }
    override val openLinksWithBBAccess: Boolean by lazy {
        basicAllows?.let { it.contains("BBAccess") } ?:
        BlackBerryDefaultPolicy.openLinksWithBBAccess
    }


    private val advanced: Map<*, *>? by lazy { map["advanced"] as? Map<*, *> }

    override val refreshTokenPeriod: Int by lazy {
        // Only a boxed Int matches the cast, so a Long or Double such as 30.0 yields the default.
        advanced?.get("RefreshTokenPeriod") as? Int ?: BlackBerryDefaultPolicy.refreshTokenPeriod
    }
    /**
     * A comma-separated string is split and trimmed, so "a.com, b.com" becomes ["a.com", "b.com"],
     * and an empty string becomes a single empty entry.
     */
    override val bypassProxyDomains: List<String> by lazy {
        (advanced?.get("BypassProxyDomains") as? String)?.split(",")?.map {
            it.trim()
        } ?: BlackBerryDefaultPolicy.bypassProxyDomains
    }

    private val advancedAllows: List<*>? by lazy { advanced?.get("advancedAllows") as? List<*> }

    override val crashReporting: Boolean by lazy {
        advancedAllows?.let { it.contains("CrashReporting") } ?: BlackBerryDefaultPolicy.crashReporting
    }
    override val networkDebugging: Boolean by lazy {
        // Token matching is exact and case-sensitive, so this lowercase-initial token must appear
        // exactly as written.
        advancedAllows?.let { it.contains("enableNetworkDebugging") }
                ?: BlackBerryDefaultPolicy.networkDebugging
    }
    override val analytics: Boolean by lazy {
        advancedAllows?.let { it.contains("Analytics") } ?: BlackBerryDefaultPolicy.analytics
    }

    /**
     * Read from the top-level "custom_proxy" key, not from "advanced", and wrapped in
     * MapCustomProxies.
     */
    override val customProxies: CustomProxies by lazy {
        (map["custom_proxy"] as? Map<*, *>)?.let { MapCustomProxies(it) }
                ?: BlackBerryDefaultPolicy.customProxies
    }
}
