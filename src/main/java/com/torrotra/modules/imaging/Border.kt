/*
 * Holds a border's thickness and color as resource ids, plus a placeholder flag.
 */
package com.torrotra.modules.imaging

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

data class Border(@DimenRes val thickness: Int, @ColorRes val color: Int, val applyToPlaceholder: Boolean)
