/*
 * Click listener that reports one provider, fixed at construction, to a chooser listener when its
 * view is clicked.
 */
package app.kinetics.chooser;

import android.view.View;

import com.torrotra.android.messaging.good.appkinetics.AppKineticsChooserListener;
import com.torrotra.android.messaging.good.appkinetics.AppKineticsChooserViewHolder;
import com.torrotra.android.messaging.good.appkinetics.AppKineticsServiceProvider;

public final class ProviderChosenClickListener implements View.OnClickListener {
    public final AppKineticsChooserListener listener;
    public final AppKineticsServiceProvider provider;

    public ProviderChosenClickListener(AppKineticsChooserListener listener, AppKineticsServiceProvider provider) {
        this.listener = listener;
        this.provider = provider;
    }

    @Override 
    public final void onClick(View view) {
        int i = AppKineticsChooserViewHolder.VIEW_TYPE;
        // The provider is bound when the listener is built, so each row needs its own listener
        // instance carrying its own provider.
        listener.onProviderChosen(provider);
    }
}
