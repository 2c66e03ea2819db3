/*
 * Wraps a setAttachmentUploadProgress call with a boxed progress value, passed to the view as is,
 * to be invoked later on an IConversationsView.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class UploadProgressCall implements IBaseView.Proxy.Method {
    public final Integer progress;

    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).setAttachmentUploadProgress(this.progress);
    }

    public UploadProgressCall(Integer progress) {
        this.progress = progress;
    }
}
