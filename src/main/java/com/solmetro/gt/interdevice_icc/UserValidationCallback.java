/*
 * Declares the callback that receives an address and the user's code-validation result.
 */
package com.solmetro.gt.interdevice_icc;

public interface UserValidationCallback {
    enum ValidationResult {
        Success,
        Failure_UserCancelled,
        Failure_CodeMisMatch
    }

    void onValidationResult(String addr, ValidationResult result);
}
