/*
 * Immutable value holding the kmSalt, userSalt and newPasswordWithNewSalt strings for a password
 * update.
 */
package com.torrotra.android.password.change

data class UpdatePasswordData (
    val kmSalt: String,
    val userSalt: String,
    val newPasswordWithNewSalt : String
)
