/*
 * Turns a connection-request alert into a RequestedConnection and broadcasts it on the EventBus.
 * handle reads the nested "data" map and rejects anything not tagged CONNECTION_REQUEST_ALERT. For
 * a match it builds a Contact from the requester fields and image, then wraps it with the
 * converted type and date. The result is posted as a ConnectionRequestEvent on the main thread a
 * second later.
 */
package com.torrotra.android.pubnub.handler;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converterObjects.Image;
import com.torrotra.android.core.api.converters.ImageConverter;
import com.torrotra.android.core.api.converters.ServerRequestedConnectionConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.eventbus.ConnectionRequestEvent;
import com.torrotra.android.utils.MapParser;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ConnectionRequestPayloadHandler implements PubNubPayloadHandler {

    @Override
    @SuppressWarnings("unchecked")
    public boolean handle(@NonNull Map<String, ?> payload) {
        // The cast to Map is checked at runtime, so a non-map "data" value throws
        // ClassCastException instead of returning false.
        Map<String, Object> data = (Map<String, Object>) payload.get("data");
        if (data == null) {
            return false;
        }

        MapParser parser = new MapParser(data);
        String eventType = parser.getStringValue("event");
        // Only an exact, case-sensitive match is accepted; "connection_request_alert" returns
        // false.
        if (eventType == null || !"CONNECTION_REQUEST_ALERT".equals(eventType)) {
            return false;
        }

        String requestingUserId = parser.getStringValue("requestingUserId");
        String requestingUserPrettyName = parser.getStringValue("requestingUserPrettyName");
        String notificationStatus = parser.getStringValue("notificationStatus");
        // The request date is taken from the "updatedAt" field, not a separate request timestamp.
        Long requestedDate = parser.getLongValue("updatedAt");

        Image image = ImageConverter.convertFromContactJSON(data);
        // The raw notificationStatus string decides the RequestedConnection type.
        RequestedConnection.Type type = ServerRequestedConnectionConverter.connectionTypeFromString(notificationStatus);

        Contact contact = new Contact();
        contact.setUserId(requestingUserId);
        contact.setPrettyName(requestingUserPrettyName);
        contact.setImageUrl(image.getImageUrl());
        // requestingUserId serves as both the connection id and the contact id; the variable is
        // final so the anonymous Runnable can capture it.
        final RequestedConnection requestedConnection = new RequestedConnection(requestingUserId, type, requestedDate, contact);

        // Post the event on the main thread after a one-second delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ConnectionRequestEvent(requestedConnection));
            }
        }, 1000);

        // True means the event is scheduled, not delivered; subscribers see it about 1000 ms after
        // handle returns.
        return true;
    }
}
