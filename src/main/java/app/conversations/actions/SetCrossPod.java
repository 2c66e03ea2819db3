/*
 * Proxy method that stores one flag and, when invoked with a view, casts it to IConversationsView
 * and calls setCrossPod.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Replays setCrossPod with the stored flag.
 */
public final class SetCrossPod implements IBaseView.Proxy.Method {
    public final boolean isXpod;

    /**
     * A view that is not an IConversationsView makes the cast throw ClassCastException.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setCrossPod(this.isXpod);
    }

    public SetCrossPod(boolean isXpod) {
        this.isXpod = isXpod;
    }
}
