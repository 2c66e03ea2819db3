/*
 * Proxy method keeping a user id and calling showUserProfile with it on the view cast to
 * IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Opens the profile of the stored user id.
 */
public final class ShowUserProfile implements IBaseView.Proxy.Method {
    /**
     * The id is passed on unchanged; nothing here checks it for null or empty.
     */
    public final String userId;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showUserProfile(this.userId);
    }

    public ShowUserProfile(String userId) {
        this.userId = userId;
    }
}
