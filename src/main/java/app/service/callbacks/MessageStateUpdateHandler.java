/*
 * Stateless Rx Action1, shared through the single instance field, that turns each map entry into a
 * MessageStateUpdatedEvent posted on the default EventBus.
 */
package app.service.callbacks;

import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.service.MessageDeliveryStatusService;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

public final class MessageStateUpdateHandler implements Action1 {
    public static final MessageStateUpdateHandler instance = new MessageStateUpdateHandler();

    @Override // rx.functions.Action1
    public final void call(Object entryIn) {
        Map.Entry entry = (Map.Entry) entryIn;
        int i = MessageDeliveryStatusService.DEFAULT_FLAG;
        // The key must be a String and the value a List, or the casts throw ClassCastException.
        EventBus.getDefault().post(new MessageStateUpdatedEvent((String) entry.getKey(), (List) entry.getValue()));
    }
}
