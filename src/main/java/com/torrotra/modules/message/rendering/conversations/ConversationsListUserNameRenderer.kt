/*
 * Joins a username with its suffix, styles the whole text in medium weight and returns an
 * immutable copy.
 */
package com.torrotra.modules.message.rendering.conversations

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.TypefaceSpan

internal object ConversationsListUserNameRenderer {
    /**
     * One span object is set on every result this renderer produces.
     */
    private val mediumTypefaceSpan = TypefaceSpan("sans-serif-medium")

    fun CharSequence.renderUserName(suffix: CharSequence): CharSequence {

        val userString = SpannableString.valueOf(StringBuilder().append(this).append(suffix).toString())
        userString.setSpan(mediumTypefaceSpan, 0, userString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString.valueOf(userString)
    }
}
