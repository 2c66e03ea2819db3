/*
 * Click handler for the post screen's share button that asks the presenter to share messageDetail.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostFragment;

public final class ViewPostShareClick implements View.OnClickListener {
    public final ViewPostFragment fragment;
    public final MessageDetail messageDetail;

    public ViewPostShareClick(ViewPostFragment viewPostFragment, MessageDetail messageDetail) {
        this.fragment = viewPostFragment;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(View view) {
        // Disabling the button first makes further taps do nothing; share receives false here,
        // while the EF action dialog path calls it with true.
        fragment.shareButton.setEnabled(false);
        fragment.getPresenter().share(messageDetail, false);
    }
}
