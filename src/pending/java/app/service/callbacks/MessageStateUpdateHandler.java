package app.service.callbacks;

import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.service.MessageDeliveryStatusService;

import java.util.List;
import java.util.Map;

import k.a.a.c_2;
import m.c0.b_2;

/**
 * Holds no state, so one shared instance serves every call. Each map entry becomes one
 * MessageStateUpdatedEvent built from its string key and its list.
 */
public final class MessageStateUpdateHandler implements b_2 {
    public static final MessageStateUpdateHandler instance = new MessageStateUpdateHandler();

    @Override // m.c0.b_2
    public final void call(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        int i = MessageDeliveryStatusService.DEFAULT_FLAG;
        c_2.c().f(new MessageStateUpdatedEvent((String) entry.getKey(), (List) entry.getValue()));
    }
}
