/*
 * Applies a bookmark change pushed for a message to local data and notifies listeners. handle
 * accepts only a non-empty data map whose messageType is BOOKMARK, in any case, and which carries
 * a messageId. It then updates the stored bookmark through DataServer for NEW or DELETE. Finally
 * it re-reads the message to post a MessageBookmarkEvent.
 */
package com.torrotra.android.pubnub.handler;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.MessageBookmarkEvent;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.MapParser;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageBookmarkPayloadHandler implements PubNubPayloadHandler {

    @Override
    @SuppressWarnings("unchecked")
    public boolean handle(@NonNull Map<String, ?> payload) {
        MapParser parser = new MapParser(payload);
        MapParser dataParser = parser.getMapParserValue("data");

        // An empty data map means nothing to apply, so the payload is rejected.
        if (CollectionUtils.isEmpty(dataParser.getOriginalMap())) {
            return false;
        }

        String messageType = dataParser.getStringValue("messageType");
        // Calling equalsIgnoreCase on the literal makes a null messageType simply fail the test.
        if (!"BOOKMARK".equalsIgnoreCase(messageType)) {
            return false;
        }

        String messageId = dataParser.getStringValue("messageId");
        if (messageId == null) {
            return false;
        }

        String bookmarkType = dataParser.getStringValue("bookmarkType");
        if ("NEW".equalsIgnoreCase(bookmarkType)) {
            long bookmarkDate = dataParser.getLongValue("bookmarkDate");
            DataServer.instance().updateMessageBookmarkByMessageId(messageId, true, bookmarkDate);
        } else if ("DELETE".equalsIgnoreCase(bookmarkType)) {
            DataServer.instance().updateMessageBookmarkByMessageId(messageId, false, 0L);
        }

        // The message is re-read after the update so the event carries the stored state; if it is
        // not found, no event is posted but handle still returns true.
        Message message = DataServer.instance().getMessage(messageId);
        if (message != null) {
            EventBus.getDefault().post(new MessageBookmarkEvent(message));
        }
        return true;
    }
}
