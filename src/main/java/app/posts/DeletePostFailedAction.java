/*
 * Error handler for deleting a post. It ignores the throwable it receives and tells the listeners
 * returned by allListeners() that deleting the captured message failed.
 */
package app.posts;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.posts.PostInteractionManager;

import rx.functions.Action1;

public final class DeletePostFailedAction implements Action1 {
    public final PostInteractionManager manager;
    public final Message message;

    public DeletePostFailedAction(PostInteractionManager manager, Message message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void call(Object throwable) {
        manager.allListeners().deletePostFailed(message);
    }
}
