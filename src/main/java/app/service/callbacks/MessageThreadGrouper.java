/*
 * Rx Action1 that groups incoming messages by threadId into the caller's map. It creates a list
 * the first time a thread is seen and appends messages in arrival order.
 */
package app.service.callbacks;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.service.MessageDeliveryStatusService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public final class MessageThreadGrouper implements Action1 {
    /**
     * Owned by the caller and filled in place, so it must be a mutable map.
     */
    public final Map threadMessages;

    public MessageThreadGrouper(Map map) {
        this.threadMessages = map;
    }

    @Override // rx.functions.Action1
    public final void call(Object messageIn) {
        Message message = (Message) messageIn;
        int i = MessageDeliveryStatusService.DEFAULT_FLAG;
        List list = (List) threadMessages.get(message.threadId);
        if (list == null) {
            list = new ArrayList();
            threadMessages.put(message.threadId, list);
        }
        list.add(message);
    }
}
