package com.torrotra.modules.ui.conversations

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes

/**
 * Text that is resolved once a [Context] is at hand, so that items can be built without one.
 */
sealed class DeferredString {

    abstract fun resolve(context: Context): CharSequence

    data class Text(val text: CharSequence) : DeferredString() {
        override fun resolve(context: Context): CharSequence = text
    }

    /**
     * The string resource [id], formatted with [args].
     */
    data class Resource(@StringRes val id: Int, val args: List<Any> = emptyList()) : DeferredString() {
        override fun resolve(context: Context): CharSequence = context.getString(id, *args.toTypedArray())
    }

    /**
     * The [parts] one after the other, keeping their spans.
     */
    data class Concat(val parts: List<DeferredString>) : DeferredString() {
        override fun resolve(context: Context): CharSequence =
            parts.fold(SpannableStringBuilder()) { builder, part -> builder.append(part.resolve(context)) }
    }
}
