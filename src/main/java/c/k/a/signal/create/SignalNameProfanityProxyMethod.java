/*
 * Holds a styled warning, a tag string and a position. On invoke it passes them in that order to
 * showSignalNameProfanityViolation on an ICreateSignalView.
 */
package c.k.a.signal.create;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class SignalNameProfanityProxyMethod implements IBaseView.Proxy.Method {
    public final Spanned message;
    public final String tag;
    /**
     * Stored as given, with no range check here.
     */
    public final int position;

    public SignalNameProfanityProxyMethod(Spanned message, String tag, int position) {
        this.message = message;
        this.tag = tag;
        this.position = position;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).showSignalNameProfanityViolation(this.message, this.tag, this.position);
    }
}
