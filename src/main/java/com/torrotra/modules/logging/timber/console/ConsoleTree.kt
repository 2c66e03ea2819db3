package com.torrotra.modules.logging.timber.console

import timber.log.Timber
import java.util.regex.Pattern

class ConsoleTree : Timber.Tree() {
    private val debugTree = ExposedDebugTree()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        debugTree.internalLog(priority, tag ?: computeTag(), message, t)
    }

    private fun computeTag(): String {
        // CALL_STACK_INDEX counts frames from here down to the logging caller. Adding or removing
        // a wrapper layer shifts it.
        val stackTrace = Throwable().stackTrace
        // A shorter stack yields an empty tag instead of an index error.
        if (stackTrace.size <= CALL_STACK_INDEX) {
            return ""
        }
        return inferTag(stackTrace)
    }

    private companion object {
        // Index of the caller's frame in the synthetic stack trace.
        private const val CALL_STACK_INDEX = 9

        // Compiled once, on first use.
        private val anonymousSuffixPattern by lazy { Pattern.compile("(\\\$\\d+)+\$") }

        // Extract the tag which should be used for the message from the `element`. This will use
        // the simple class name without any anonymous class suffixes (e.g., `Foo$1`
        // becomes `Foo`).
        //
        // Note: This will not be called if a tag is provided.
        private fun inferTag(elements: Array<StackTraceElement>): String {
            var tag = elements[CALL_STACK_INDEX].className
            val m = anonymousSuffixPattern.matcher(tag)
            if (m.find()) {
                tag = m.replaceAll("")
            }
            // For example, "com.example.Foo$1$2" loses "$1$2" and becomes "Foo".
            return tag.substring(tag.lastIndexOf('.') + 1)
        }
    }
}
