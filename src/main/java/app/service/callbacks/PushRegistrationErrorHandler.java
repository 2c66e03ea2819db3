/*
 * Rx error callback for push registration. Whatever the Throwable is, it asks
 * PushRegistrationService to schedule another registration attempt.
 */
package app.service.callbacks;

import com.torrotra.android.service.PushRegistrationService;

import rx.functions.Action1;

public final class PushRegistrationErrorHandler implements Action1 {
    public final PushRegistrationService pushRegistrationService;

    public PushRegistrationErrorHandler(PushRegistrationService pushRegistrationService) {
        this.pushRegistrationService = pushRegistrationService;
    }

    @Override // rx.functions.Action1
    public final void call(Object throwable) {
        Throwable error = (Throwable) throwable;
        this.pushRegistrationService.scheduleRegistration();
    }
}
