package app.posts;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ViewPostView;

/**
 * Deferred view call that passes the profanity-check failure of a share to a ViewPostView.
 * spanned, str and i are forwarded unchanged.
 */
public final class ViewPostShareProfanityFailed implements IBaseView.Proxy.Method {
    public final Spanned spanned;
    public final String str;
    public final int i;

    public ViewPostShareProfanityFailed(Spanned spanned, String str, int i) {
        this.spanned = spanned;
        this.str = str;
        this.i = i;
    }

    @Override
    public void invoke(Object obj) {
        ((ViewPostView) obj).sharePostFailedProfanityCheck(this.spanned, this.str, this.i);
    }
}
