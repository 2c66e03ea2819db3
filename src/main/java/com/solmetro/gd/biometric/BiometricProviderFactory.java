/*
 * Lazily chooses one prompt factory by platform level and caches it in a singleton, so later calls
 * return the same factory. The newest level is tested first, so each device gets the most specific
 * implementation.
 */
package com.solmetro.gd.biometric;

import android.os.Build;

import com.solmetro.gd.ndkproxy.auth.GDFingerprintAuthenticationManager;
import com.solmetro.gd.prompt.PromptApi29;
import com.solmetro.gd.prompt.PromptApi30;
import com.solmetro.gd.prompt.PromptProvider;

public class BiometricProviderFactory {

    private BiometricPromptFactory provider;

    private static BiometricProviderFactory instance;

    private BiometricProviderFactory() {
    }

    public static BiometricProviderFactory getInstance() {
        if (instance == null) {
            instance = new BiometricProviderFactory();
        }
        return instance;
    }

    public BiometricPromptFactory getProvider() {
        // The choice is made only when the fingerprint settings report state 2. Otherwise provider
        // stays null, null is returned, and the check repeats on the next call.
        if (provider == null) {
            if (GDFingerprintAuthenticationManager.getInstance().getSettings().getFingerprintState() == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    provider = new PromptApi30();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    provider = new PromptApi29();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    provider = new PromptProvider();
                }
            }
        }

        return provider;
    }
}
