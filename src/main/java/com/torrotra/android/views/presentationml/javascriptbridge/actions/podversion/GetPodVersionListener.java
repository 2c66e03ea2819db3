/*
 * Asynchronous answer to a version query: either the version string or a bare failure.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.podversion;

import androidx.annotation.NonNull;

public interface GetPodVersionListener {
    void onSuccess(@NonNull String version);

    void onError();
}
