/*
 * Chooses a CipherAuthenticator by platform: the fingerprint API below Android P, a
 * Samsung-specific authenticator on Samsung devices, otherwise BiometricPrompt.
 */
package com.solmetro.gd.biometric3;

import android.os.Build;

public class AuthenticatorFactory {
    public CipherAuthenticator createAuthenticator()
    {
        boolean isSamsung = Build.MANUFACTURER.equalsIgnoreCase("samsung");
        boolean isNewerApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        if(!isNewerApi)
        {
            return new FingerprintAuthenticator();
        }

        // Reached only on P or later.
        if(isSamsung)
        {
            return new SamsungBiometricAuthenticator();
        }

        return new BiometricAuthenticator();
    }
}
