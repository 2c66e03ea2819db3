/*
 * Receives the legal notice response for CheckLegalNoticeService. It records when the check
 * happened and passes the notice on. It stops the service when the stream completes or fails.
 */
package com.torrotra.android.service;

import android.preference.PreferenceManager;

import com.torrotra.android.core.api.request.LegalNoticeRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.preferences.PreferenceKeys;

import rx.Subscriber;

public class LegalNoticeObserver extends Subscriber<DataResponse> {

    public final CheckLegalNoticeService service;

    public LegalNoticeObserver(final CheckLegalNoticeService service) {
        this.service = service;
    }

    @Override
    public void onCompleted() {
        this.service.stopSelf();
    }

    @Override
    public void onNext(final DataResponse response) {
        // The timestamp is written before forwarding, so it is recorded even if handling the
        // notice throws.
        PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext())
                .edit().putLong(PreferenceKeys.PREF_LAST_CHECKED_LEGAL_NOTICE,
                System.currentTimeMillis()).apply();
        // The notice is read from the original LegalNoticeRequest, not from the response itself.
        this.service.onLegalNoticeResponse(((LegalNoticeRequest) response.getRequest()).getLegalNotice());
    }

    @Override
    public void onError(final Throwable e) {
        this.service.stopSelf();
    }
}
