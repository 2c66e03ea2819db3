/*
 * Connects the username/password dialog back to a thread waiting in
 * UserInputedCredentialsProvider. Either button releases the provider's credentialsLatch so the
 * waiting thread resumes, then posts a runnable for the view through the handler. Confirm stores
 * the typed credentials in the shared reference before releasing the latch. Cancel marks the
 * provider's attempts as exhausted.
 */
package com.torrotra.android.login.sso;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.login.flow.login.sso.CredentialsCancelledRunnable;
import app.login.flow.login.sso.CredentialsConfirmedRunnable;

import com.torrotra.android.network.http.Client;
import com.torrotra.android.views.UsernamePasswordFragmentListener;

import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class CredentialsListener implements UsernamePasswordFragmentListener {

    public final UserInputedCredentialsProvider provider;
    /**
     * Receives the confirmed credentials; the holder of the same reference reads them once the
     * latch opens, and finds null if cancel was pressed.
     */
    public final AtomicReference reference;
    public final Handler handler;
    public final SsoLoginView view;

    public CredentialsListener(UserInputedCredentialsProvider provider,AtomicReference reference,Handler handler,SsoLoginView view){
        this.provider = provider;
        this.reference = reference;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onCancelClick() {
        Timber.i("[Network] Failed to get client credentials");
        if (provider.credentialsLatch != null) {
            provider.credentialsLatch.countDown();
        }
        handler.post(new CredentialsCancelledRunnable(view));
        // Set after the latch is released, so hasRemainingAttempt returns false afterwards and
        // parseResponse stops routing challenges back to parseUnauthorizedResponse.
        provider.attemptsExhausted.set(true);
    }

    @Override
    public void onConfirmationClick(@NonNull String username, @NonNull String password) {
        Timber.i("[Network] Got client credentials");
        // Stored before the countDown below so the thread released by the latch already sees the
        // credentials when it reads the reference.
        reference.set(new Client.SymphonyCredentialsProvider.Credentials(username, password));
        if (provider.credentialsLatch != null) {
            provider.credentialsLatch.countDown();
        }
        handler.post(new CredentialsConfirmedRunnable(view));
    }
}
