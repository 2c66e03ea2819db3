/*
 * Takes a Pair from a stream and sets the typed message on the presenter's view. first must be the
 * String text and second the Message passed with it; other types make the casts throw.
 */
package app.conversations.actions;

import android.util.Pair;

import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

public final class SetTypedMessageCall implements Action1 {
    public final ConversationsPresenter presenter;

    @Override
    public final void call(Object pairIn) {
        Pair pair = (Pair) pairIn;
        presenter.getView().setTypedMessage((String) pair.first, (Message) pair.second);
    }

    public SetTypedMessageCall(ConversationsPresenter presenter) {
        this.presenter = presenter;
    }
}
