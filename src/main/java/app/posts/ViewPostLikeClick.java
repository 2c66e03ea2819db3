/*
 * Click handler for the post screen's like button that starts a like through the fragment's
 * presenter.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostFragment;

public final class ViewPostLikeClick implements View.OnClickListener {
    public final ViewPostFragment fragment;
    public final MessageDetail messageDetail;

    public ViewPostLikeClick(ViewPostFragment viewPostFragment, MessageDetail messageDetail) {
        this.fragment = viewPostFragment;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before the presenter call, so further taps on it are ignored.
        fragment.likeButton.setEnabled(false);
        fragment.getPresenter().like(messageDetail);
    }
}
