/*
 * RxJava function that maps a possibly null Message to an observable of MessageDetail for the post
 * screen.
 */
package app.posts;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostPresenter;

import java.util.Objects;

import rx.functions.Func1;

public final class ViewPostMessageLoader implements Func1 {
    public final ViewPostPresenter presenter;

    public ViewPostMessageLoader(ViewPostPresenter viewPostPresenter) {
        this.presenter = viewPostPresenter;
    }

    @Override
    public Object call(Object messageIn) {
        Message message = (Message) messageIn;
        Objects.requireNonNull(presenter);
        // With a message, only its thread's stream is fetched and paired with it; with null, the
        // message is loaded by the presenter's postId and then converted.
        if (message != null) {
            return DataServer.instance().getStreamAsync(message.threadId).map(streamData -> new MessageDetail(message, streamData));
        }
        return DataServer.instance().getChannelMessageWithIdAsync(presenter.postId).flatMap(MessageToDetailFunc.INSTANCE);
    }
}
