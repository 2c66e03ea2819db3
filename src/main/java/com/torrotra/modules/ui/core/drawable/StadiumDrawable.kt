/*
 * Fills its bounds with a pill shape whose short ends are full semicircles.
 */
package com.torrotra.modules.ui.core.drawable

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import kotlin.math.min

class StadiumDrawable : ShapeDrawable() {
    override fun onBoundsChange(bounds: Rect) {
        bounds?.also { rect ->
            val radius = min(rect.height(), rect.width()) * .5f
            // The radius is half the shorter side, so 80x200 bounds give a radius of 40 and both
            // short ends become semicircles.
            shape = RoundRectShape(FloatArray(8) { radius }, null, null)
        }
        super.onBoundsChange(bounds)
    }
}
