/*
 * Proxy method that stores the flagged word as Spanned text, so any styling spans reach the
 * dialog, and calls showProfanityErrorDialog on invoke.
 */
package app.conversations.actions;

import android.text.Spanned;
import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

/**
 * Shows the profanity dialog for the stored word.
 */
public final class ShowProfanityErrorDialog implements IBaseView.Proxy.Method {
    public final Spanned profanityWord;

    /**
     * The view is cast to IConversationsView; any other type throws ClassCastException.
     */
    @Override
    public final void invoke(Object view) {
        ((IConversationsView) view).showProfanityErrorDialog(this.profanityWord);
    }

    public ShowProfanityErrorDialog(Spanned profanityWord) {
        this.profanityWord = profanityWord;
    }
}
