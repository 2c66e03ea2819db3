/*
 * Builds an Android BiometricPrompt for a context from the values carried in an AuthParams.
 */
package com.solmetro.gd.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

public interface BiometricPromptFactory {

    BiometricPrompt createPrompt(Context context, AuthParams params);

}
