package app.posts;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;

/**
 * Deferred view call that passes the profanity-check failure of a share to a ViewPostView.
 * content, messageId and status are forwarded unchanged.
 */
public final class ViewPostShareProfanityFailed implements IBaseView.Proxy.Method {
    public final Spanned content;
    public final String messageId;
    public final int status;

    public ViewPostShareProfanityFailed(Spanned content, String messageId, int status) {
        this.content = content;
        this.messageId = messageId;
        this.status = status;
    }

    @Override
    public void invoke(Object view) {
        ((ViewPostView) view).sharePostFailedProfanityCheck(this.content, this.messageId, this.status);
    }
}
