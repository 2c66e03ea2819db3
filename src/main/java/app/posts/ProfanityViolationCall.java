/*
 * Captures styled message text, a message id and a profanity value. When invoked, it passes all
 * three unchanged to a create-post view's showProfanityViolationView.
 */
package app.posts;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.posts.ICreatePostView;

public final class ProfanityViolationCall implements IBaseView.Proxy.Method {

    public final Spanned message;
    public final String messageId;
    public final int profanity;

    public ProfanityViolationCall(Spanned message, String messageId, int profanity) {
        this.message = message;
        this.messageId = messageId;
        this.profanity = profanity;
    }

    @Override
    public void invoke(Object v) {
        ((ICreatePostView) v).showProfanityViolationView(message, messageId, profanity);
    }
}
