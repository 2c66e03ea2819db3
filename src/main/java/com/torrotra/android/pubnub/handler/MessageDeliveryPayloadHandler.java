/*
 * Processes a delivery-status notification for a sent message. handle accepts only data whose type
 * is OBJECT_STATUS, converts it into a MessageDeliveryStatus and passes it to MessageDeliveryUtil.
 * It then looks up the local message by object hash. If found, it refreshes the thread's last
 * messages, posts a MessageStateUpdatedEvent and stops any performance trace keyed by the client
 * message id. Otherwise the status is cached through MessageDeliveryUtil.
 */
package com.torrotra.android.pubnub.handler;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerMessageDeliveryStatusConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDeliveryStatus;
import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.MessageDeliveryUtil;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;
import com.torrotra.modules.performance.trace.TraceExecutionManager;
import com.torrotra.modules.pubnub.payload.PubNubPayloadHandler;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MessageDeliveryPayloadHandler implements PubNubPayloadHandler {
    @Override
    @SuppressWarnings("unchecked")
    public boolean handle(@NonNull Map<String, ?> payload) {
        Map<String, Object> data = (Map<String, Object>) payload.get("data");
        if(data == null){
            return false;
        }

        MapParser parser = new MapParser(data);
        String type = parser.getStringValue("type");
        // The comparison is case-sensitive; a missing type returns false.
        if(!"OBJECT_STATUS".equals(type)) {
            return false;
        }

        MessageDeliveryStatus deliveryStatus = ServerMessageDeliveryStatusConverter.createDeliveryStatus(parser);
        Timber.d("Process PubNub message delivery status: %s", deliveryStatus);

        MessageDeliveryUtil.processMessageDelivery(deliveryStatus);

        // DataServer is resolved through the application's dependency container, which requires
        // the context's application to be a BaseApp.
        DataServer dataServer = ((BaseApp) BaseApp.getContext().getApplicationContext())
                .getDependenciesContainer()
                .getDataServer();

        // The status is matched to a message by objectHash, and the message may not be stored
        // locally yet.
        Message message = dataServer.getMessageByObjectHash(deliveryStatus.getObjectHash());
        if (message != null) {
            // The single message is wrapped in a list for both the last-message update and the
            // event, each scoped to its threadId.
            dataServer.updateLastMessages(Collections.singletonList(message), message.threadId, true);
            EventBus.getDefault().post(new MessageStateUpdatedEvent(message.threadId, Collections.singletonList(message)));

            if (message.cmid != null) {
                // The trace is taken out of the manager by cmid, tagged with the server messageId,
                // and then stopped.
                TraceExecution traceExecution = TraceExecutionManager.INSTANCE.remove(message.cmid);

                if (traceExecution != null) {
                    SymphonyTraceExecutionManager.setMessageId(traceExecution, message.messageId);
                    traceExecution.stop();
                }
            }
        } else {
            // Statuses with no matching message are kept through addCachedMessageDeliveryStatus
            // rather than dropped, and handle still returns true.
            MessageDeliveryUtil.addCachedMessageDeliveryStatus(deliveryStatus);
        }

        return true;
    }
}
