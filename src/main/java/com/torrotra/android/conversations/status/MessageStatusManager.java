package com.torrotra.android.conversations.status;

import androidx.annotation.NonNull;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageStatesRequest;

/**
 * Manager responsible for fetching the states of a message
 */

public class MessageStatusManager extends NonObservingBaseManager<MessageStatusManager.IMessageStatusListener> {

    public MessageStatusManager() {
        super(IMessageStatusListener.class);
    }

    public final void notifyMessageStatesLoaded() {
        for (IMessageStatusListener listener : getListeners()) {
            listener.onMessageStatesLoaded();
        }
    }

    private void notifyMessageStateLoadingFailed() {
        for (IMessageStatusListener listener : getListeners()) {
            listener.onMessageStateLoadingFailed();
        }
    }

    /**
     * The thread id is taken from the stream, not from the message. A response notifies
     * listeners of the loaded states; an error response or error notifies them through
     * onMessageStateLoadingFailed.
     */
    public void getMessageStates(@NonNull Message message, @NonNull StreamData streamData) {
        DataRequest request = new MessageStatesRequest(message.messageId, streamData.stream.threadId);
        // The stream data travels with the request under the key "stream".
        request.addAdditionalProperty("stream", streamData);
        DataServer.instance().execute(request)
                .subscribe(response -> {
                    if (response.isError()) {
                        notifyMessageStateLoadingFailed();
                    } else {
                        notifyMessageStatesLoaded();
                    }
                }, error -> notifyMessageStateLoadingFailed());
    }

    public interface IMessageStatusListener {

        void onMessageStateLoadingFailed();

        void onMessageStatesLoaded();
    }

}
