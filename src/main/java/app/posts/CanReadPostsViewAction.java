/*
 * Reacts to a can-read-posts flag for a single post. False shows the cannot-read message. True
 * fetches the presenter's post by id, resolves it through ViewPostMessageLoader and delivers the
 * result to onPostLoaded.
 */
package app.posts;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostPresenter;

import rx.functions.Action1;

public final class CanReadPostsViewAction implements Action1 {

    public final ViewPostPresenter presenter;

    public CanReadPostsViewAction(ViewPostPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void call(Object value) {
        Boolean canReadPosts = (Boolean) value;
        // Unboxing a null flag throws NullPointerException here. When the flag is false, the early
        // return means no fetch is started.
        if (!canReadPosts) {
            presenter.getView().showCannotReadPosts();
            return;
        }
        // load the post, resolve it through ViewPostMessageLoader and hand the result to the presenter
        presenter.addSubscription(DataServer.instance().getMessageAsync(presenter.postId)
                .flatMap(new ViewPostMessageLoader(presenter))
                .subscribe(post -> presenter.onPostLoaded((MessageDetail) post)));
    }
}
