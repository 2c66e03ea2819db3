/*
 * Deferred view call that asks a BasePostMessagesView to confirm sharing message, passing listener
 * along with it. invoke casts its argument to that type, so a view of any other type throws.
 */
package app.posts;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.posts.BasePostMessagesView;
import com.torrotra.android.utils.DialogUtil;

public final class BasePostShareConfirmation implements IBaseView.Proxy.Method {
    public final DialogUtil.Listener listener;
    public final Message message;

    public BasePostShareConfirmation(Message message, DialogUtil.Listener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void invoke(Object view) {
        ((BasePostMessagesView) view).sharePostAskForConfirmation(this.message, this.listener);
    }
}
