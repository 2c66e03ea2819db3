/*
 * Delivers a list of signals to an ISignalsView through the base view proxy.
 */
package app.signals.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.ISignalsView;

import java.util.List;

public final class SignalsLoadedInvoker implements IBaseView.Proxy.Method {
    public final List signals;

    public SignalsLoadedInvoker(List signals) {
        this.signals = signals;
    }

    /**
     * The view argument must implement ISignalsView, and the list passed on is the one given at
     * construction.
     */
    @Override
    public final void invoke(Object view) {
        ((ISignalsView) view).onSignalsLoaded(this.signals);
    }
}
