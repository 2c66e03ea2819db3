/*
 * Turns raw payload maps into PubNub events and dispatches them to ten specialised handlers.
 * handle converts a payload and offers it to one conflated broadcast channel; each handler has its
 * own flow built from that channel, narrowed by a filter wrapper and conflated. The init block
 * starts one IO coroutine per flow that collects it into the matching handler. The flows must
 * exist before init runs, and handle only pushes into the channel, so it returns without waiting
 * for any handler. The suppression lets the file use the deprecated ConflatedBroadcastChannel.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.torrotra.modules.pubnub.payload

import com.torrotra.modules.logging.Log
import com.torrotra.modules.pubnub.PubNubEvent
import com.torrotra.modules.pubnub.toPubNubEvent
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Fans each parsed payload out to the handlers whose filter passes it. The filters pick disjoint
 * events: a CREATE_IM event of type "stream" goes to conversationCreatedHandler only, because
 * StreamEventFilter leaves it out of conversationHandler's events.
 */
class PubNubPayloadHandlerImpl(
    internal val conferenceHandler: PubNubEventConferenceHandler,
    internal val conversationHandler: PubNubEventConversationHandler,
    internal val conversationCreatedHandler: PubNubEventConversationCreatedHandler,
    internal val conversationDeactivatedHandler: PubNubEventConversationDeactivatedHandler,
    internal val conversationHiddenHandler: PubNubEventConversationHiddenHandler,
    internal val conversationUnhiddenHandler: PubNubEventConversationUnhiddenHandler,
    internal val conversationLeftHandler: PubNubEventConversationLeftHandler,
    internal val messageHandler: PubNubEventMessageHandler,
    internal val messageStateHandler: PubNubEventMessageStateHandler,
    internal val messageSuppressionHandler: PubNubEventMessageSuppressionHandler
) : PubNubPayloadHandler {

    /**
     * A scope that is never cancelled here, so the collectors launched in init keep running for as
     * long as this object is reachable.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Keeps only the latest event. Every asFlow call below opens its own subscription, so each
     * event is seen by all ten flows independently.
     */
    private val eventChannel = ConflatedBroadcastChannel<PubNubEvent>()

    /**
     * Each flow is cold until collected in init. conflate means a handler still busy with one
     * event sees only the newest of the events that arrive meanwhile, so intermediate events can
     * be skipped for that handler alone.
     */
    internal val conferenceEvents = eventChannel.asFlow()
        .let(::ConferenceEventFilter)
        .conflate()
    internal val conversationEvents = eventChannel.asFlow()
        .let(::StreamEventFilter)
        .conflate()
    internal val conversationCreatedEvents = eventChannel.asFlow()
        .let(::CreateImFilter)
        .conflate()
    internal val conversationDeactivatedEvents = eventChannel.asFlow()
        .let(::DeactivateEventFilter)
        .conflate()
    internal val conversationHiddenEvents = eventChannel.asFlow()
        .let(::StreamHiddenFilter)
        .conflate()
    internal val conversationUnhiddenEvents = eventChannel.asFlow()
        .let(::StreamUnhiddenFilter)
        .conflate()
    internal val conversationLeftEvents = eventChannel.asFlow()
        .let(::LeaveRoomFilter)
        .conflate()
    internal val messageEvents = eventChannel.asFlow()
        .let(::SocialMessageFilter)
        .conflate()
    internal val messageStateEvents = eventChannel.asFlow()
        .let(::ObjectStatusFilter)
        .conflate()
    /**
     * Uses an inline filter on the event kind rather than a filter wrapper class like the other
     * flows.
     */
    internal val messageSuppressionEvents = eventChannel.asFlow()
        .filter { it.event == PubNubEvent.Event.MESSAGE_SUPPRESSION }
        .conflate()

    /**
     * These properties must stay declared above this block, because Kotlin initialises members in
     * source order and collecting an uninitialised flow property would fail with a null.
     */
    init {
        // Each launch has its own CoroutineExceptionHandler, so an exception thrown while handling
        // is logged with a message naming the stream it came from.
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conference.")
        }) { conferenceEvents.collect { conferenceHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation.")
        }) { conversationEvents.collect { conversationHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation created.")
        }) { conversationCreatedEvents.collect { conversationCreatedHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation deactivated.")
        }) { conversationDeactivatedEvents.collect { conversationDeactivatedHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation hidden.")
        }) { conversationHiddenEvents.collect { conversationHiddenHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation unhidden.")
        }) { conversationUnhiddenEvents.collect { conversationUnhiddenHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling conversation left.")
        }) { conversationLeftEvents.collect { conversationLeftHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling message.")
        }) { messageEvents.collect { messageHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling message state.")
        }) { messageStateEvents.collect { messageStateHandler.handle(it) } }
        scope.launch(CoroutineExceptionHandler { _, e ->
            Log.e(e, "Error while handling message suppression.")
        }) { messageSuppressionEvents.collect { messageSuppressionHandler.handle(it) } }
    }

    /**
     * Returns false on every path, whether or not the payload could be parsed.
     */
    override fun handle(payload: Map<String, Any?>): Boolean {
        // A null result means the map lacked data that toPubNubEvent needs; that payload is logged
        // and dropped.
        val pubNubEvent = payload.toPubNubEvent()
        if (pubNubEvent != null) {
            Log.i(
                "Handle PubNub event '${pubNubEvent.event}' of type '${pubNubEvent.type}' for " +
                        "conversation with ID: '${pubNubEvent.conversationId}', message with ID: '${pubNubEvent.messageId}' " +
                        "and user with ID: '${pubNubEvent.userId}'"
            )
            // offer does not suspend. On a conflated channel it replaces any value that no
            // subscriber has taken yet, rather than queueing behind it.
            eventChannel.offer(pubNubEvent)
        } else {
            Log.w("Could not extract PubNub payload data.")
        }
        return false
    }

    companion object {
        /**
         * True only for the four screen-sharing events (initiate, stop, join, leave). For example,
         * a JOIN_SCREENSHARING event passes, while a MESSAGE_SUPPRESSION event does not.
         */
        internal fun PubNubEvent.isConferenceEvent() =
            (event == PubNubEvent.Event.INITIATE_SCREENSHARING ||
                    event == PubNubEvent.Event.STOP_SCREENSHARING ||
                    event == PubNubEvent.Event.JOIN_SCREENSHARING ||
                    event == PubNubEvent.Event.LEAVE_SCREENSHARING)
    }
}
