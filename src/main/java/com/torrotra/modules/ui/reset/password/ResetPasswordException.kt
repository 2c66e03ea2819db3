/*
 * Error type for a failed password reset, with a fixed message.
 */
package com.torrotra.modules.ui.reset.password

class ResetPasswordException : Throwable("Failed to reset password")
