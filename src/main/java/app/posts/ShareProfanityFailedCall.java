/*
 * Holds the styled profanity text and, when invoked with a posts-list view, passes it to
 * sharePostFailedProfanityCheck on that view.
 */
package app.posts;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.BasePostMessagesView;

public final class ShareProfanityFailedCall implements IBaseView.Proxy.Method {

    public final Spanned profanityText;

    public ShareProfanityFailedCall(Spanned profanityText) {
        this.profanityText = profanityText;
    }

    @Override
    public void invoke(Object v) {
        ((BasePostMessagesView) v).sharePostFailedProfanityCheck(profanityText);
    }
}
