/*
 * Presenter factory for the post screen that builds a ViewPostPresenter for the fragment's
 * messageId. messageId is read when createPresenter runs, not when the factory is built.
 */
package app.posts;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.posts.ViewPostFragment;
import com.torrotra.android.posts.ViewPostPresenter;

public final class ViewPostPresenterFactory implements IPresenterFactory {
    public final ViewPostFragment fragment;

    public ViewPostPresenterFactory(ViewPostFragment viewPostFragment) {
        this.fragment = viewPostFragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ViewPostPresenter(fragment.messageId);
    }
}
