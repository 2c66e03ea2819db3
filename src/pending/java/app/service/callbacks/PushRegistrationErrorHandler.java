package app.service.callbacks;

import com.torrotra.android.service.PushRegistrationService;

import m.c0.b_2;

public final class PushRegistrationErrorHandler implements b_2 {
    public final PushRegistrationService pushRegistrationService;

    public PushRegistrationErrorHandler(PushRegistrationService pushRegistrationService) {
        this.pushRegistrationService = pushRegistrationService;
    }

    @Override // m.c0.b_2
    public final void call(Object obj) {
        Throwable error = (Throwable) obj;
        // Any failure, whatever the error, just schedules another registration attempt. The error
        // itself is not logged.
        this.pushRegistrationService.scheduleRegistration();
    }
}
