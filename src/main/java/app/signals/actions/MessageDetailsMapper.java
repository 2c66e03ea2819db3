/*
 * Maps an emitted list of items into message details. It combines them with the message list
 * captured at construction through MessageUtil.toMessageDetails.
 */
package app.signals.actions;

import com.torrotra.android.signals.SignalMessagesFragment;
import com.torrotra.android.utils.MessageUtil;

import java.util.List;

import rx.functions.Func1;

public final class MessageDetailsMapper implements Func1 {
    public final List messages;

    public MessageDetailsMapper(List messages) {
        this.messages = messages;
    }

    @Override
    public final Object call(Object itemsIn) {
        // The emitted value must be a List, and the captured messages are passed as the first
        // argument.
        List items = (List) itemsIn;
        int i = SignalMessagesFragment.noRequestCode;
        return MessageUtil.toMessageDetails(messages, items);
    }
}
