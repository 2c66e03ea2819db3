/*
 * Forwards each click to the presenter's onTitleClicked, looking up the presenter through the
 * fragment at click time.
 */
package app.conversations.actions;

import android.view.View;

import com.torrotra.android.conversations.ConversationsFragment;

public final class TitleClickListener implements View.OnClickListener {
    public final ConversationsFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onTitleClicked();
    }

    public TitleClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
