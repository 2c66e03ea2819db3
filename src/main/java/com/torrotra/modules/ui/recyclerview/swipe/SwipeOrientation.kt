package com.torrotra.modules.ui.recyclerview.swipe

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * A swipe direction and its [ItemTouchHelper] flag.
 */
enum class SwipeOrientation(val value: Int) {
    LEFT(ItemTouchHelper.LEFT),
    RIGHT(ItemTouchHelper.RIGHT)
}
