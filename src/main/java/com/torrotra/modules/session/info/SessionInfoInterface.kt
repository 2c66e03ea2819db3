package com.torrotra.modules.session.info

/**
 * [SessionInfo] provides an implementation of this interface.
 */
interface SessionInfoInterface {
    // User-agent for network requests.
    val userAgent: String

    // Accept-Language for POD network requests.
    val acceptLanguage: String

    // Current user ID.
    val currentUserId: String

    // POD base URL.
    val podBaseUrl: String

    // POD session key.
    val podSessionKey: String

    // POD anti-CSRF token.
    val podAntiCsrfToken: String

    // KeyManager base URL.
    val keyManagerBaseUrl: String

    // KeyManager session key.
    val keyManagerSessionKey: String

    // KeyManager anti-CSRF token.
    val keyManagerAntiCsrfToken: String

    // POD name.
    val podName: String

    // Token for MSAL authentication.
    val msalToken: String

    /**
     * Mark this session info object as invalid.
     */
    fun invalidate()
}
