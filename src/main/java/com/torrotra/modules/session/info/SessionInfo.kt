/*
 * Acts as a forwarding facade for session values: each property getter and invalidate() look up
 * the current SessionInfoInterface in sessionInfoInterfaceContainer and delegate to it, so nothing
 * is cached here. SessionInfoProvider passes this same container to SingleDependencyProvider along
 * with its initializer. Any read therefore depends on the container holding an instance at the
 * moment of the call.
 */
package com.torrotra.modules.session.info

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

/**
 * The session info container that provides the implementation of [SessionInfoInterface]
 * to the dependency graph. Do not directly use this class. Get [SessionInfoInterface] from the
 * dependency graph instead.
 */
object SessionInfo : SessionInfoInterface {
    // The container itself.
    val sessionInfoInterfaceContainer: SingleDependencyContainerImpl<SessionInfoInterface> =
        SingleDependencyContainerImpl()

    /**
     * Each getter calls get() on every access, so if the container's instance is replaced, the
     * next read sees the new values without needing a fresh reference to this object.
     */
    override val userAgent: String
        get() = sessionInfoInterfaceContainer.get().userAgent
    override val acceptLanguage: String
        get() = sessionInfoInterfaceContainer.get().acceptLanguage
    override val currentUserId: String
        get() = sessionInfoInterfaceContainer.get().currentUserId
    override val podBaseUrl: String
        get() = sessionInfoInterfaceContainer.get().podBaseUrl
    override val podSessionKey: String
        get() = sessionInfoInterfaceContainer.get().podSessionKey
    override val podAntiCsrfToken: String
        get() = sessionInfoInterfaceContainer.get().podAntiCsrfToken
    override val podName: String
        get() = sessionInfoInterfaceContainer.get().podName
    override val keyManagerBaseUrl: String
        get() = sessionInfoInterfaceContainer.get().keyManagerBaseUrl
    override val keyManagerSessionKey: String
        get() = sessionInfoInterfaceContainer.get().keyManagerSessionKey
    override val keyManagerAntiCsrfToken: String
        get() = sessionInfoInterfaceContainer.get().keyManagerAntiCsrfToken
    override val msalToken: String
        get() = sessionInfoInterfaceContainer.get().msalToken

    /**
     * Delegates to whichever instance the container holds at call time.
     */
    override fun invalidate() = sessionInfoInterfaceContainer.get().invalidate()
}
