/*
 * Bundles what an imaging view needs: image path, placeholder factory, border, and a mask whose
 * corner radius is a resource id.
 */
package com.torrotra.modules.imaging

import android.content.Context
import android.graphics.drawable.Drawable

data class Configuration(
  val getPlaceholder: ((Context, Mask<Int>?, Border?) -> Drawable?)? = null,
  val path: String? = null,
  val border: Border? = null,
  val mask: Mask<Int>? = null
)
