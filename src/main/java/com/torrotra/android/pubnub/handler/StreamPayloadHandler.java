/*
 * Handles stream lifecycle events carried in a payload's data map. handle maps the raw event name
 * onto Event and requires a threadId except for REMOVE_MENTION_BADGE_COUNT. Most events schedule a
 * thread-specific task on the main looper. Badge clearing instead posts directly to the EventBus.
 * Screensharing events hand the whole parser to MeetingEventTask.
 */
package com.torrotra.android.pubnub.handler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.pubnub.handlers.MeetingEventTask;
import app.pubnub.handlers.StreamDeactivatedTask;
import app.pubnub.handlers.StreamDeleteTask;
import app.pubnub.handlers.StreamJoinedTask;
import app.pubnub.handlers.StreamReadTask;
import app.pubnub.handlers.StreamUpdateHiddenTask;

import com.torrotra.android.eventbus.TabBadgeUpdateNeededEvent;
import com.torrotra.android.utils.MapParser;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class StreamPayloadHandler implements PubNubPayloadHandler {

    /**
     * Constant names must equal the incoming event strings exactly, since Enum.valueOf is
     * case-sensitive; MessagePayloadHandler parses the same enum.
     */
    public enum Event {
        LEAVE_ROOM,
        JOIN_ROOM,
        DEACTIVATE_ROOM,
        STREAM_HIDDEN,
        STREAM_UNHIDDEN,
        STREAM_READ,
        DEACTIVATE_IM,
        REMOVE_MENTION_BADGE_COUNT,
        SIGNALS_ALERT,
        MENTION_ALERT,
        FOLLOWING_ALERT,
        MENTION,
        INITIATE_SCREENSHARING,
        STOP_SCREENSHARING,
        JOIN_SCREENSHARING,
        LEAVE_SCREENSHARING,
        MESSAGE_SUPPRESSION
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handle(@NonNull Map<String, ?> payload) {
        Map<String, Object> data = (Map<String, Object>) payload.get("data");
        if (data == null) {
            return false;
        }

        MapParser parser = new MapParser(data);
        String rawEvent = parser.getStringValue("event");
        if (rawEvent == null) {
            return false;
        }

        Event event;
        // Catching Exception covers the IllegalArgumentException from valueOf and anything thrown
        // while scheduling; every case is logged as unsupported and returns false.
        try {
            String threadId = parser.getStringValue("threadId");
            event = Event.valueOf(rawEvent);
            // Only REMOVE_MENTION_BADGE_COUNT may arrive without a threadId; for every other event
            // a missing threadId rejects the payload.
            if (threadId == null && !Event.REMOVE_MENTION_BADGE_COUNT.equals(event)) {
                return false;
            }

            // Tasks posted here run later on the main thread, so true is returned before any of
            // them executes.
            Handler handler = new Handler(Looper.getMainLooper());
            switch (event) {
                // Leaving, deactivating and hiding a room all share the same delete task.
                case LEAVE_ROOM:
                case DEACTIVATE_ROOM:
                case STREAM_HIDDEN:
                    handler.post(new StreamDeleteTask(this, threadId));
                    break;
                case JOIN_ROOM:
                    handler.post(new StreamJoinedTask(threadId));
                    break;
                case STREAM_UNHIDDEN:
                    handler.post(new StreamUpdateHiddenTask(threadId));
                    break;
                case STREAM_READ:
                    handler.post(new StreamReadTask(this, threadId));
                    break;
                case DEACTIVATE_IM:
                    handler.post(new StreamDeactivatedTask(this, threadId));
                    break;
                case REMOVE_MENTION_BADGE_COUNT:
                    // Posted straight to the EventBus from the calling thread, not through the
                    // main-thread handler.
                    EventBus.getDefault().post(new TabBadgeUpdateNeededEvent(TabBadgeUpdateNeededEvent.TabType.CLEAR_MENTION_COUNT));
                    break;
                case INITIATE_SCREENSHARING:
                case STOP_SCREENSHARING:
                case JOIN_SCREENSHARING:
                case LEAVE_SCREENSHARING:
                    handler.post(new MeetingEventTask(parser));
                    break;
                // Enum values without a case here, such as SIGNALS_ALERT or MESSAGE_SUPPRESSION,
                // do nothing yet still return true when a threadId is present.
                default:
                    break;
            }

            return true;
        } catch (Exception e) {
            Timber.w("Unsupported event type: %s", rawEvent);
            return false;
        }
    }
}
