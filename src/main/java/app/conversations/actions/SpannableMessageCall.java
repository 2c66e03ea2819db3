/*
 * Deferred view call that holds a Spanned text. When invoked, it passes the text unchanged to
 * setSpannableTypedMessage on the view cast to IConversationsView.
 */
package app.conversations.actions;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class SpannableMessageCall implements IBaseView.Proxy.Method {
    public final Spanned spannedText;

    public void invoke(Object view) {
        ((IConversationsView) view).setSpannableTypedMessage(spannedText);
    }

    public SpannableMessageCall(Spanned spannedText) {
        this.spannedText = spannedText;
    }
}
