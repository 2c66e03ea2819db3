/*
 * Scores a password from 0 to 6: four points for character classes, one for length and one for not
 * containing the username.
 */
package com.torrotra.modules.ui.reset.password

import androidx.annotation.IntRange
import java.util.regex.Pattern

object PasswordUtils {

    const val PASSWORD_MIN_LENGTH = 8
    const val PASSWORD_MAX_STRENGTH = 6

    /**
     * Each lookahead matches if its class occurs anywhere, so a class counts once however often it
     * appears.
     */
    @IntRange(from = 0, to = 4)
    fun numberOfCriteriaSatisfiedByPassword(password: String): Int {
        var strength = 0

        if (Pattern.compile("(?=.*[A-Z])").matcher(password).find()) {
            strength++
        }

        if (Pattern.compile("(?=.*[a-z])").matcher(password).find()) {
            strength++
        }

        if (Pattern.compile("(?=.*[0-9])").matcher(password).find()) {
            strength++
        }

        if (Pattern.compile("(?=.*[?_=+-.,!@#\$%^&*();/|<>\"':`~])").matcher(password).find()) {
            strength++
        }

        return strength
    }

    fun numberOfCriteriaSatisfiedByPasswordWithMinimumLength(password: String, minLength: Int, username: String): Int {
        var strength = numberOfCriteriaSatisfiedByPassword(password)

        if (password.length >= minLength) {
            ++strength
        }

        // Part of the username before the "@", if it is an e-mail address
        val name = username.split("@").let { if (it.isNotEmpty()) it[0] else "" }
        if ((username.isEmpty() || !password.contains(username, true)) && (name.isEmpty() || !password.contains(name, true))) {
            ++strength
        }

        return strength
    }
}
