/*
 * Holds a password salt and a hash as two strings.
 */
package com.torrotra.modules.domain

data class PasswordSaltAndHash(val salt: String, val hash: String)
