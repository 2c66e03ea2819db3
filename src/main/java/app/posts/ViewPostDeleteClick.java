/*
 * Click handler on the post screen that asks the fragment's presenter to delete the message held
 * by messageDetail. The presenter is cast to ViewPostPresenter, so the fragment must be set up
 * with that presenter type.
 */
package app.posts;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.posts.ViewPostFragment;
import com.torrotra.android.posts.ViewPostPresenter;

public final class ViewPostDeleteClick implements View.OnClickListener {
    public final ViewPostFragment fragment;
    public final MessageDetail messageDetail;

    public ViewPostDeleteClick(ViewPostFragment viewPostFragment, MessageDetail messageDetail) {
        this.fragment = viewPostFragment;
        this.messageDetail = messageDetail;
    }

    @Override
    public void onClick(View view) {
        ((ViewPostPresenter) this.fragment.getPresenter()).delete(this.messageDetail.getMessage());
    }
}
