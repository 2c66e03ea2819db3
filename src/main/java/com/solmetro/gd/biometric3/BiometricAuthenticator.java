/*
 * Adapts the platform BiometricPrompt to AuthCallback. authenticate wraps the cipher in a
 * CryptoObject and starts the prompt on the context's main executor, and the prompt's callbacks
 * are forwarded to the stored AuthCallback. setPrompt and setContext must be called first;
 * otherwise authenticate reports error -3 and returns without prompting. On success, the cipher
 * from the result is handed back.
 */
package com.solmetro.gd.biometric3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.P)
@SuppressLint("InlinedApi")
public class BiometricAuthenticator extends BiometricPrompt.AuthenticationCallback implements CipherAuthenticator {
    private BiometricPrompt prompt;
    /**
     * Held weakly so the authenticator does not keep the context alive, which is why authenticate
     * also checks for a cleared reference.
     */
    private WeakReference<Context> contextRef;
    private AuthCallback callback;

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // callback is assigned only in authenticate, so these overrides rely on it having run
        // first.
        callback.onError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        callback.getCallback();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        callback.onHelp(helpCode,helpString);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        Cipher cipher = result.getCryptoObject().getCipher();

        callback.onSucceeded(cipher);
    }

    public void setPrompt(BiometricPrompt prompt){
        this.prompt = prompt;
    }

    public BiometricPrompt getPrompt(){
        return prompt;
    }

    public void setContext(Context context){
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void authenticate(Cipher cipher, CancellationSignal cancellationSignal, AuthCallback callback) {

        this.callback = callback;

        if(prompt == null){
            callback.onError(-3, "BiometricPrompt is null");
            return;
        }

       if(contextRef == null){
           callback.onError(-3, "Context is null");
           return;
       }

        Context context = contextRef.get();

        if(context == null){
            callback.onError(-3, "Context is null");
            return;
        }

        // Passing this routes the prompt's results to the overrides above.
        prompt.authenticate(new BiometricPrompt.CryptoObject(cipher), cancellationSignal, context.getMainExecutor(), this);
    }
}
