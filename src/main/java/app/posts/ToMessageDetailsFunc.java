/*
 * Pairs a captured message list with the list of stream data it receives, and builds the message
 * details through MessageUtil.toMessageDetails.
 */
package app.posts;

import com.torrotra.android.utils.MessageUtil;

import java.util.List;

import rx.functions.Func1;

public final class ToMessageDetailsFunc implements Func1 {
    public final List messages;

    public ToMessageDetailsFunc(List messages) {
        this.messages = messages;
    }

    @Override
    public Object call(Object messageStreamDatas) {
        return MessageUtil.toMessageDetails(messages, (List) messageStreamDatas);
    }
}
