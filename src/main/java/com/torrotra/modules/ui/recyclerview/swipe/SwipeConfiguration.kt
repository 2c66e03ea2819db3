/*
 * Per-direction swipe settings: a background colour int, the icon setup, and an optional callback
 * run with the swiped view holder.
 */
package com.torrotra.modules.ui.recyclerview.swipe

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

interface SwipeConfiguration {
    @get:ColorInt
    val backgroundColor: Int
    val iconConfiguration: IconConfiguration
    val swipeListener: ((RecyclerView.ViewHolder) -> Unit)?
}
