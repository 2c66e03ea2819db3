package com.torrotra.android.messaging.good.appkinetics;

import androidx.annotation.NonNull;

/**
 * Listener for when a chooser provider has been picked
 */
public interface AppKineticsChooserListener {

    /**
     * Called when a provider has been picked.
     */
    void onProviderChosen(@NonNull final AppKineticsServiceProvider provider);
}
