/*
 * Builds the payload handler by wiring each event handler to the use cases it needs, all taken
 * from one UseCaseDependencies instance. Each call to pubNubPayloadHandler builds a new handler
 * graph, and nothing is cached here. Whether the use cases themselves are shared depends on
 * UseCaseDependencies. The handlers are passed by position, so their order must match the
 * PubNubPayloadHandlerImpl constructor.
 */
package com.torrotra.modules.pubnub.di

import com.torrotra.modules.pubnub.event.PubNubEventConferenceHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationCreatedHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationDeactivatedHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationHiddenHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationLeftHandler
import com.torrotra.modules.pubnub.event.PubNubEventConversationUnhiddenHandler
import com.torrotra.modules.pubnub.event.PubNubEventMessageHandler
import com.torrotra.modules.pubnub.event.PubNubEventMessageStateHandler
import com.torrotra.modules.pubnub.event.PubNubEventMessageSuppressionHandler
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandlerImpl
import com.torrotra.modules.usecase.di.UseCaseDependencies

/**
 * Holds only the use case provider and keeps no state of its own.
 */
class PubNubHandlerDependenciesImpl(
    private val useCaseDependencies: UseCaseDependencies
) : PubNubHandlerDependencies {

    /**
     * The return type is narrowed to the implementation class, which still satisfies the
     * interface's PubNubPayloadHandler return type. unhideConversationUseCase is requested three
     * times, once each for the conference, message and suppression handlers. Whether those three
     * calls return the same instance is decided by UseCaseDependencies.
     */
    override fun pubNubPayloadHandler(): PubNubPayloadHandlerImpl = PubNubPayloadHandlerImpl(
        PubNubEventConferenceHandler(
            useCaseDependencies.refreshConferenceUseCase(),
            useCaseDependencies.unhideConversationUseCase()
        ),
        PubNubEventConversationHandler(
            useCaseDependencies.refreshTopConversationUseCase()
        ),
        PubNubEventConversationCreatedHandler(
            useCaseDependencies.refreshAllConversationUseCase()
        ),
        PubNubEventConversationDeactivatedHandler(
            useCaseDependencies.deactivateConversationUseCase()
        ),
        PubNubEventConversationHiddenHandler(
            useCaseDependencies.markConversationAsHiddenConversationUseCase()
        ),
        PubNubEventConversationUnhiddenHandler(
            useCaseDependencies.markConversationAsUnhiddenUseCase()
        ),
        PubNubEventConversationLeftHandler(
            useCaseDependencies.leaveConversationUseCase()
        ),
        PubNubEventMessageHandler(
            useCaseDependencies.markConversationAsMentionedUseCase(),
            useCaseDependencies.markConversationAsReadUseCase(),
            useCaseDependencies.refreshLastMessagesUseCase(),
            useCaseDependencies.unhideConversationUseCase(),
        ),
        PubNubEventMessageStateHandler(
            useCaseDependencies.markMessageAsDeliveredUseCase(),
            useCaseDependencies.markMessageAsFailedToBeDeliveredUseCase()
        ),
        PubNubEventMessageSuppressionHandler(
            useCaseDependencies.markMessageAsSuppressedUseCase(),
            useCaseDependencies.refreshConversationUnreadMessageCountUseCase(),
            useCaseDependencies.unhideConversationUseCase()
        )
    )
}
