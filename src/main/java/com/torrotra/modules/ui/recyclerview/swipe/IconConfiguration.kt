/*
 * Supplies the swipe icon for an item position and its margin from the item edge.
 */
package com.torrotra.modules.ui.recyclerview.swipe

import android.graphics.drawable.Drawable

interface IconConfiguration {
    val iconMargin: Int
    val iconGetter: (position: Int) -> Drawable?
}
