package com.torrotra.modules.session.info

import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer
import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

/**
 * The session info provider for the type [SessionInfoInterface], backed by the container of
 * [SessionInfo]. Do not directly use this class. Get [SessionInfoInterface] from the
 * dependency graph instead.
 */
open class SessionInfoProvider(sessionInfoInterfaceGetter: OnAttachInitializer<SessionInfoInterface>) :
    SingleDependencyProvider<SessionInfoInterface>(
        sessionInfoInterfaceGetter,
        SessionInfo.sessionInfoInterfaceContainer
    )
