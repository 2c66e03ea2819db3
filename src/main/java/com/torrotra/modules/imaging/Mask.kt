/*
 * Image clip shape: a circle, or rounded corners of radius N.
 */
package com.torrotra.modules.imaging

sealed class Mask<out N> {
  object Circle : Mask<Nothing>()

  data class CornerRadius<out N>(val cornerRadius: N) : Mask<N>()
}
