/*
 * Derives PBKDF2-SHA256 hashes from a password and a Base64 salt, and makes random tokens, both
 * returned as unwrapped Base64 text.
 */
package com.torrotra.modules.crypto.helper

import android.util.Base64

import com.gs.ti.wpt.lc.security.cryptolib.PBKDF
import com.torrotra.modules.logging.Log

import java.security.SecureRandom

internal object CryptoHelper {
    fun generatePBKDF2(password: String?, salt: String?) : String? {
        var returnValue: String? = null
        // A null password or salt, or any exception while hashing, leaves the result null.
        if (password != null && salt != null) {
            try {
                val passwordBytes: ByteArray = password.toByteArray(Charsets.UTF_8)
                val saltBytes: ByteArray = salt.toByteArray(Charsets.UTF_8)
                // The salt must be Base64 text because it is decoded here, while the password is
                // used as raw UTF-8 bytes.
                val hashedValue: ByteArray =
                    PBKDF.PBKDF2_SHA256(passwordBytes, Base64.decode(saltBytes, Base64.DEFAULT), 10000)
                returnValue = Base64.encodeToString(hashedValue, Base64.NO_WRAP)
            } catch (e: Exception) {
                Log.e("Error while generating PBKDF2")
            }
        }
        return returnValue
    }

    fun generateRandomString(requestLength: Int) : String {
        val random = SecureRandom()
        // requestLength counts random bytes, not output characters: 16 bytes encode to 24
        // characters.
        val randomBytes = ByteArray(requestLength)
        random.nextBytes(randomBytes)
        return Base64.encodeToString(randomBytes, Base64.NO_WRAP)
    }
}
