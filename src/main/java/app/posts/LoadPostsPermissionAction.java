/*
 * Acts on a can-read-posts flag. True shows loading on the presenter's view and then starts its
 * messages manager loading; false shows the cannot-read message instead.
 */
package app.posts;

import com.torrotra.android.posts.BasePostMessagesPresenter;

import rx.functions.Action1;

public final class LoadPostsPermissionAction implements Action1{

    public final BasePostMessagesPresenter presenter;

    public LoadPostsPermissionAction(BasePostMessagesPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void call(Object value) {
        Boolean canReadPosts = (Boolean) value;
        if (canReadPosts) {
            presenter.getView().onLoadingStarted();
            presenter.messagesManager.load();
        } else {
            presenter.getView().showCannotReadPosts();
        }
    }
}
