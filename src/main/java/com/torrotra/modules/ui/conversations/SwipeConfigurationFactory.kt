package com.torrotra.modules.ui.conversations

import com.torrotra.android.R
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrotra.modules.ui.recyclerview.swipe.IconConfiguration
import com.torrotra.modules.ui.recyclerview.swipe.SwipeConfiguration

/**
 * Factory for creating swipe configurations for the conversation list
 */
object SwipeConfigurationFactory {

    /**
     * Creates a left swipe configuration for muting a conversation
     *
     * @param context The context to resolve resources
     * @param isMuted A function which returns whether the conversation is muted or not
     */
    internal fun createLeftSwipeConfiguration(
        context: Context,
        isMuted: (conversationId: Int) -> Boolean,
        swipeListener: (RecyclerView.ViewHolder) -> Unit
    ): SwipeConfiguration = object : SwipeConfiguration {
        // Color and margin are read from resources once, when this configuration is created; later
        // resource changes need a new configuration.
        @ColorInt
        override val backgroundColor: Int =
            ContextCompat.getColor(context, R.color.primary_electricity_minus_21)
        override val iconConfiguration = object : IconConfiguration {
            // Looked up on every call rather than once, so the icon follows the current mute
            // state: a muted item shows unmute, any other shows mute.
            override val iconGetter: (Int) -> Drawable? = { position: Int ->
                if (isMuted(position)
                ) ContextCompat.getDrawable(context, R.drawable.ic_conversation_swipe_unmute)
                else ContextCompat.getDrawable(context, R.drawable.ic_conversation_swipe_mute)
            }
            override val iconMargin: Int =
                context.resources.getDimensionPixelSize(R.dimen.conversation_swipe_icon_margin)
        }
        // The caller's listener is passed through unchanged and receives the swiped view holder.
        override val swipeListener = swipeListener
    }

    /**
     * Creates the right swipe configuration for hiding a conversation
     *
     * @param context The context to resolve resources
     */
    internal fun createRightSwipeConfiguration(
        context: Context,
        swipeListener: (RecyclerView.ViewHolder) -> Unit
    ): SwipeConfiguration = object : SwipeConfiguration {
        @ColorInt
        override val backgroundColor: Int =
            ContextCompat.getColor(context, R.color.primary_electricity_plus_21)
        override val iconConfiguration = object : IconConfiguration {
            // Every position gets the same hide icon; the argument is ignored.
            override val iconGetter: (Int) -> Drawable? = {
                ContextCompat.getDrawable(context, R.drawable.ic_conversation_swipe_hide)
            }
            override val iconMargin: Int =
                context.resources.getDimensionPixelSize(R.dimen.conversation_swipe_icon_margin)
        }
        override val swipeListener = swipeListener
    }
}
