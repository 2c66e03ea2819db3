/*
 * Supplies credentials to the HTTP client by blocking the calling thread while the main thread
 * shows a username/password dialog. getCredentials posts the dialog and waits up to two minutes on
 * a new latch, which CredentialsListener or cancelCredentialsRequest release. It then dismisses
 * the dialog and returns the credentials stored in the shared reference, or null on cancel or
 * timeout. Three attempts are allowed until cancelCredentialsRequest resets the counters.
 */
package com.torrotra.android.login.sso;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.flow.login.sso.RestoreLoadingStateRunnable;
import login.sso.ShowCredentialsDialogRunnable;
import login.sso.ShowIdleStateRunnable;

import com.torrotra.android.network.http.Client;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class UserInputedCredentialsProvider implements Client.SymphonyCredentialsProvider {
    @NonNull
    public final AtomicBoolean requestInProgress = new AtomicBoolean(false);
    @NonNull
    public final AtomicInteger remainingAttempts = new AtomicInteger(3);
    @NonNull
    public final AtomicBoolean attemptsExhausted = new AtomicBoolean(false);
    @NonNull
    public final WeakReference<SsoLoginView> viewReference;
    /**
     * Non-null only while getCredentials waits, so a button press or cancellation can release
     * exactly that wait.
     */
    @Nullable
    public CountDownLatch credentialsLatch;

    public UserInputedCredentialsProvider(@NonNull SsoLoginView view) {
        this.viewReference = new WeakReference<>(view);
    }

    public void cancelCredentialsRequest() {
        final CountDownLatch latch = credentialsLatch;
        if (latch != null) {
            latch.countDown();
            credentialsLatch = null;
        }
        requestInProgress.set(false);
        remainingAttempts.set(3);
        attemptsExhausted.set(false);
    }

    @Nullable
    @Override
    public synchronized Credentials getCredentials(@NonNull final String domain) {
        requestInProgress.set(true);
        // The decrement sits inside the log arguments, so it runs on every call and the logged
        // number is the count before it.
        Timber.i("[Network] Requesting user credentials (%d remaining attempt)", remainingAttempts.getAndDecrement());
        final SsoLoginView view = viewReference.get();
        if (view == null) {
            return null;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowIdleStateRunnable(view));

        final AtomicReference<Credentials> reference = new AtomicReference<>(null);
        final CountDownLatch latch = new CountDownLatch(1);
        credentialsLatch = latch;
        handler.post(
                new ShowCredentialsDialogRunnable(
                        this, view, reference, handler, domain
                )
        );
        try {
            latch.await(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Keep the interrupt status for the caller
            Thread.currentThread().interrupt();
        }
        handler.post(view::dismissAuthDialog);
        handler.post(new RestoreLoadingStateRunnable(view));
        credentialsLatch = null;
        return reference.get();
    }

    @Override
    public boolean hasRemainingAttempt() {
        // requestInProgress turns true only in getCredentials and false only in
        // cancelCredentialsRequest, so before any credentials request this returns false.
        return requestInProgress.get() && remainingAttempts.get() > 0 && !attemptsExhausted.get();
    }
}
