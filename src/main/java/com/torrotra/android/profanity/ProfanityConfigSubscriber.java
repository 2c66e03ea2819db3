/*
 * Reads the profanity-filter flag from a config response, defaulting to enabled when the key is
 * absent, and stores it in settings. When enabled, it starts the paged list download at offset 0;
 * errors are only logged.
 */
package com.torrotra.android.profanity;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.SettingsUtils;

import rx.Subscriber;

import timber.log.Timber;

public class ProfanityConfigSubscriber extends Subscriber<DataResponse> {
    public final ProfanityManager manager;

    public ProfanityConfigSubscriber(ProfanityManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t);
    }

    @Override
    public void onNext(DataResponse response) {
        boolean enabled = response.getBoolean("PREF_PROFANITY_CONFIG_ENABLED", true);
        SettingsUtils.setProfanityConfig(enabled);
        // When disabled, no list is requested and the stored map is left as it is.
        if (enabled) {
            ProfanityManager.requestProfanitiesList(manager, 0, 0);
        }
    }

    @Override
    public void onCompleted() {
    }
}
