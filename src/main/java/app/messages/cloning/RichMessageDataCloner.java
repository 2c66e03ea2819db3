/*
 * Clones a RichMessageData and points the copy at a given message and stream, shifting its index
 * by where the body entity originally started.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageBodyEntity;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.utils.CloningBooth;

public final class RichMessageDataCloner implements CloningBooth {
    public final MessageBodyEntity mBodyEntity;
    public final String mMessageId;
    public final String mStreamId;

    public RichMessageDataCloner(String messageId, String streamId, MessageBodyEntity messageEntity) {
        this.mMessageId = messageId;
        this.mStreamId = streamId;
        this.mBodyEntity = messageEntity;
    }

    @Override
    public final Object clone(Object source) {
        RichMessageData cloneThis = (RichMessageData) source;
        CloningBooth<Message> booth = Message.CLONING_BOOTH;
        // The base copy comes from the shared RichMessageData booth, and every field change below
        // is written to this returned copy.
        RichMessageData newMessage = RichMessageData.CLONING_BOOTH.clone(cloneThis);
        newMessage.messageId = mMessageId;
        newMessage.streamId = mStreamId;

        // Offsets the copy's index by the body entity's original start: an index of 5 with a start
        // of 20 becomes 25.
        int i = newMessage.index;
        int index = mBodyEntity.getOriginalIndexStart();
        newMessage.index = i + index;

        return newMessage;
    }
}
