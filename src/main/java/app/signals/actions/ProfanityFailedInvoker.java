/*
 * Hands the rejected text to a SignalMessagesView, through the base view proxy, when sharing a
 * post fails the profanity check.
 */
package app.signals.actions;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.SignalMessagesView;

public final class ProfanityFailedInvoker implements IBaseView.Proxy.Method {
    public final Spanned text;

    public ProfanityFailedInvoker(Spanned text) {
        this.text = text;
    }

    @Override
    public final void invoke(Object view) {
        ((SignalMessagesView) view).sharePostFailedProfanityCheck(this.text);
    }
}
