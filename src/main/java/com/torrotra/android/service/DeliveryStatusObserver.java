/*
 * Bridges a delivery-status request's result to MessageDeliveryStatusService. Each response goes
 * to handleDeliveryStatusResponse, while an error schedules the next poll instead of stopping the
 * service; completion does nothing.
 */
package com.torrotra.android.service;

import com.torrotra.android.core.api.response.DataResponse;

import rx.Subscriber;

public class DeliveryStatusObserver extends Subscriber<DataResponse> {

    public final MessageDeliveryStatusService service;

    public DeliveryStatusObserver(final MessageDeliveryStatusService service) {
        this.service = service;
    }

    @Override
    public void onNext(final DataResponse response) {
        this.service.handleDeliveryStatusResponse(response);
    }

    @Override
    public void onError(final Throwable e) {
        this.service.scheduleStatusCheck();
    }

    @Override
    public void onCompleted() {
        /* Intentionally left blank */
    }
}
