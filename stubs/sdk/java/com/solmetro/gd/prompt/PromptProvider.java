/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.prompt;

/** Builds the platform biometric prompt from the given texts, with the cancel handler on its button. */
public class PromptProvider implements com.solmetro.gd.biometric.BiometricPromptFactory {
    @Override
    public android.hardware.biometrics.BiometricPrompt createPrompt(android.content.Context context, com.solmetro.gd.biometric.AuthParams params) {
        return new android.hardware.biometrics.BiometricPrompt.Builder(context)
                .setTitle(params.getTitle())
                .setSubtitle(params.getSubtitle())
                .setDescription(params.getDescription())
                .setNegativeButton(context.getString(android.R.string.cancel), context.getMainExecutor(), params.getCancelHandler())
                .build();
    }
}
