/*
 * Fresco SimpleDraweeView implementing ImagingView. setConfiguration rebuilds the whole drawee
 * hierarchy from a Configuration, deriving placeholder, rounding and border, and then either loads
 * the path or clears the image.
 */
package com.torrotra.modules.imaging.fresco

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.torrotra.modules.imaging.Configuration
import com.torrotra.modules.imaging.ImagingView
import com.torrotra.modules.imaging.Mask

@SuppressLint("ViewConstructor")
class FrescoImagingView(context: Context, attrs: AttributeSet) : SimpleDraweeView(context, attrs), ImagingView {
  override fun clear() {
    // Detaches the current image request; the hierarchy stays as set.
    this.controller = null
  }

  override fun setConfiguration(configuration: Configuration) {
    // A fresh builder on each call means no settings from an earlier configuration carry over.
    this.hierarchy = GenericDraweeHierarchyBuilder(this.resources).apply {
      configuration.getPlaceholder?.let {
        setPlaceholderImage(it(context, configuration.mask, configuration.border))
      }
      // Set before the border step, which reuses these params; with no mask this passes null.
      setRoundingParams(configuration.mask?.let {
        when (it) {
          is Mask.Circle -> RoundingParams().setRoundAsCircle(true)
          is Mask.CornerRadius -> {
            // Configuration only carries Mask<Int>; getDimension turns the resource id into
            // pixels.
            RoundingParams().apply {
              // For example, a 16dp dimen on a density-2 screen yields 32F.
              it.cornerRadius
                .run(this@FrescoImagingView.resources::getDimension)
                .let(this::setCornersRadius)
            }
          }
        }
      })
      configuration.border?.let {
        // The border is drawn through rounding params, so square corners are used when there is no mask.
        setRoundingParams(roundingParams ?: RoundingParams().setCornersRadius(0F))
        roundingParams!!.setBorder(ContextCompat.getColor(context, it.color), resources.getDimension(it.thickness))
      }
    }.build()

    // A null path clears the view instead of leaving the previous image shown.
    configuration.path
      ?.let(::setImageURI)
      ?: clear()
  }
}
