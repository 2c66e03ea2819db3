package app.conversations.actions;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.conversations.IConversationsView;
import com.torrotra.android.core.api.coreObjects.Contact;

import rx.functions.Action1;

/**
 * Passes the emitted Contact to mentionContact on the presenter's view, which is looked up at call
 * time. Any other type throws ClassCastException.
 */
public final class MentionContactCall2 implements Action1 {
    public final ConversationsPresenter presenter;

    @Override
    public final void call(Object obj) {
        BasePresenter basePresenter = this.presenter;
        ((IConversationsView) basePresenter.getView()).mentionContact((Contact) obj);
    }

    public MentionContactCall2(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
