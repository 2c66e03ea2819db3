/*
 * Builds PubNub events from nested payload maps and runs one seven-event list through each payload
 * filter as a Kotlin Flow. It checks that every filter lets exactly one distinct event through,
 * which means each event reaches one handler. It also checks that a payload without data, or with
 * an unknown event name, is handled without failing.
 */
package com.torrotra.modules.pubnub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrotra.modules.pubnub.payload.CreateImFilter;
import com.torrotra.modules.pubnub.payload.DeactivateEventFilter;
import com.torrotra.modules.pubnub.payload.ConferenceEventFilter;
import com.torrotra.modules.pubnub.payload.ObjectStatusFilter;
import com.torrotra.modules.pubnub.payload.SocialMessageFilter;
import com.torrotra.modules.pubnub.payload.StreamEventFilter;
import com.torrotra.modules.pubnub.payload.StreamHiddenFilter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class PayloadFilterTest {

    /**
     * Builds {"data": {type, event, threadId}}. The thread id is derived from the event name so
     * each converted event's conversation id can be traced back; a null event gives "thread-null".
     */
    private static PubNubEvent event(String type, String event) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("event", event);
        data.put("threadId", "thread-" + event);
        return PubNubEventExtensionKt.toPubNubEvent(Collections.singletonMap("data", data));
    }

    /**
     * Seven events for seven filters; the last one has a type but no event name.
     */
    private static final List<PubNubEvent> EVENTS = Arrays.asList(
            event("stream", "JOIN_ROOM"),
            event("stream", "CREATE_IM"),
            event("stream", "DEACTIVATE_ROOM"),
            event("stream", "STREAM_HIDDEN"),
            event("stream", "INITIATE_SCREENSHARING"),
            event("socialmessage", "MENTION"),
            event("OBJECT_STATUS", null));

    /**
     * Applies the filter to the list as a Flow, blocks while collecting into out, then formats
     * each event as type/event; a filter that keeps nothing gives an empty list.
     */
    private static List<String> passed(Function<Flow<PubNubEvent>, Flow<PubNubEvent>> filter) throws InterruptedException {
        List<PubNubEvent> out = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.toList(filter.apply(FlowKt.asFlow(EVENTS)), out, c));
        return out.stream().map(e -> e.getType() + "/" + e.getEvent()).collect(Collectors.toList());
    }

    @Test
    public void eachEventReachesOneHandlerOnly() throws Exception {
        // Each expected list holds a different one of the seven events, so no event passes two
        // filters and none passes zero.
        assertEquals(Collections.singletonList("stream/JOIN_ROOM"), passed(StreamEventFilter::new));
        assertEquals(Collections.singletonList("stream/CREATE_IM"), passed(CreateImFilter::new));
        assertEquals(Collections.singletonList("stream/DEACTIVATE_ROOM"), passed(DeactivateEventFilter::new));
        assertEquals(Collections.singletonList("stream/STREAM_HIDDEN"), passed(StreamHiddenFilter::new));
        assertEquals(Collections.singletonList("stream/INITIATE_SCREENSHARING"), passed(ConferenceEventFilter::new));
        assertEquals(Collections.singletonList("socialmessage/MENTION"), passed(SocialMessageFilter::new));
        // A null event prints as "null" through string concatenation.
        assertEquals(Collections.singletonList("OBJECT_STATUS/null"), passed(ObjectStatusFilter::new));
    }

    @Test
    public void payloadWithoutDataOrWithUnknownEventIsTolerated() {
        // Without a "data" entry no event is produced at all.
        assertNull(PubNubEventExtensionKt.toPubNubEvent(Collections.singletonMap("type", "stream")));
        PubNubEvent unknown = event("stream", "NO_SUCH_EVENT");
        // An unknown event name yields a null event, while the conversation id is still read from
        // threadId.
        assertNull(unknown.getEvent());
        assertEquals("thread-NO_SUCH_EVENT", unknown.getConversationId());
    }
}
