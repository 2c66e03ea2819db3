/*
 * Success handler for deleting a post. It ignores the emitted response and tells the listeners
 * returned by allListeners() that deleting the captured message was acknowledged.
 */
package app.posts;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.posts.PostInteractionManager;

import rx.functions.Action1;

public final class DeletePostAckedAction implements Action1 {
    public final PostInteractionManager manager;
    public final Message message;

    public DeletePostAckedAction(PostInteractionManager manager, Message message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void call(Object dataResponse) {
        manager.allListeners().deletePostAcked(message);
    }
}
