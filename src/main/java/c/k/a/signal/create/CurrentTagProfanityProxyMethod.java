/*
 * Bundles a styled message, the offending tag and its position, then delivers all three to
 * showCurrentTagProfanityViolation on the view given to invoke, cast to ICreateSignalView.
 */
package c.k.a.signal.create;

import android.text.Spanned;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class CurrentTagProfanityProxyMethod implements IBaseView.Proxy.Method {
    public final Spanned message;
    public final String tag;
    /**
     * Passed through unchanged, with no range check here.
     */
    public final int position;

    public CurrentTagProfanityProxyMethod(Spanned message, String tag, int position) {
        this.message = message;
        this.tag = tag;
        this.position = position;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).showCurrentTagProfanityViolation(this.message, this.tag, this.position);
    }
}
