/*
 * Builds an ItemTouchHelper that allows horizontal swipes only in the directions that have a
 * configuration, and never allows dragging. While an item is swiped, the matching configuration
 * paints a colour into the revealed strip and an icon near the edge the item leaves. The shifted
 * item is then drawn over them. When a swipe completes, that side's listener receives the view
 * holder.
 */
package com.torrotra.modules.ui.recyclerview.swipe

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

fun createItemTouchHelper(
    leftSwipeConfiguration: SwipeConfiguration? = null,
    rightSwipeConfiguration: SwipeConfiguration? = null
): ItemTouchHelper {
    // Keyed by direction, so the same map provides both the swipe flags and the lookup during
    // drawing.
    val orientedSwipeConfigurations = buildMap<SwipeOrientation, SwipeConfiguration> {
        if (leftSwipeConfiguration != null) {
            this[SwipeOrientation.LEFT] = leftSwipeConfiguration
        }
        if (rightSwipeConfiguration != null) {
            this[SwipeOrientation.RIGHT] = rightSwipeConfiguration
        }
    }
    // At least one configuration is required. With both null the key set is empty and reduce
    // throws.
    val flags = orientedSwipeConfigurations.keys
        .map { swipeOrientation -> swipeOrientation.value }
        .reduce { total, value -> total or value }
    return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, flags) {
        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean = false

        override fun onChildDraw(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // With no horizontal offset, nothing extra is painted and the default drawing applies.
            if (dX == .0f) {
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                return
            }
            // A positive dX means the item moves right, so the RIGHT entry is looked up. A
            // direction with no configuration yields null.
            val orientedSwipeConfiguration =
                orientedSwipeConfigurations.entries.firstOrNull { orientedSwipeConfiguration ->
                    orientedSwipeConfiguration.key == if (dX > .0f) {
                        SwipeOrientation.RIGHT
                    } else {
                        SwipeOrientation.LEFT
                    }
                }
            if (orientedSwipeConfiguration != null) {
                val (swipeOrientation, swipeConfiguration) = orientedSwipeConfiguration
                val itemView = viewHolder.itemView
                val backgroundColor = swipeConfiguration.backgroundColor

                // The background covers only the revealed strip. For LEFT, dX is negative, so
                // right 1080 with dX -200 gives a strip from 880 to 1080.
                val backgroundRect = when (swipeOrientation) {
                    SwipeOrientation.LEFT -> Rect(itemView.right + dX.toInt(),
                        itemView.top,
                        itemView.right,
                        itemView.bottom)
                    SwipeOrientation.RIGHT -> Rect(itemView.left,
                        itemView.top,
                        itemView.left + dX.toInt(),
                        itemView.bottom)
                }
                val backgroundDrawable = ColorDrawable(backgroundColor).apply { bounds = backgroundRect }
                backgroundDrawable.draw(canvas)

                val iconConfiguration = swipeConfiguration.iconConfiguration
                // The icon is requested by layout position and may be null, in which case only the
                // background is drawn.
                iconConfiguration.iconGetter(viewHolder.layoutPosition)?.also { iconDrawable ->
                    val iconMargin = iconConfiguration.iconMargin
                    // The icon is centred vertically on the item. Top 100, bottom 300 and icon
                    // height 48 give a span from 176 to 224.
                    val iconVerticalMargin = iconDrawable.intrinsicHeight * .5f
                    val iconVerticalCenter = (itemView.bottom + itemView.top) * .5f

                    // The icon rect does not depend on dX, so the icon stays iconMargin inside the
                    // edge while the item slides away over it.
                    val iconRect = when (swipeOrientation) {
                        SwipeOrientation.LEFT -> Rect(itemView.right - iconMargin - iconDrawable.intrinsicWidth,
                            (iconVerticalCenter - iconVerticalMargin).toInt(),
                            itemView.right - iconMargin,
                            (iconVerticalCenter + iconVerticalMargin).toInt())
                        SwipeOrientation.RIGHT -> Rect(itemView.left + iconMargin,
                            (iconVerticalCenter - iconVerticalMargin).toInt(),
                            itemView.left + iconMargin + iconDrawable.intrinsicWidth,
                            (iconVerticalCenter + iconVerticalMargin).toInt())
                    }
                    iconDrawable.bounds = iconRect
                    iconDrawable.draw(canvas)
                }

                // This call comes last so the translated item is drawn over the background and the
                // icon.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

        // Sends the completed direction to that side's listener, which may be null.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            when (direction) {
                ItemTouchHelper.LEFT -> {
                    leftSwipeConfiguration?.swipeListener?.invoke(viewHolder)
                }
                ItemTouchHelper.RIGHT -> {
                    rightSwipeConfiguration?.swipeListener?.invoke(viewHolder)
                }
                else -> {
                    // do nothing
                }
            }
        }
    })
}
