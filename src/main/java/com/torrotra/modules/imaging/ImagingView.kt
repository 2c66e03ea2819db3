package com.torrotra.modules.imaging

/**
 * A view that shows an image described by a [Configuration]. Layouts name it by this interface's
 * fully qualified name and [ImagingLayoutInflaterFactory] inflates the implementation.
 */
interface ImagingView {
  fun clear()

  fun setConfiguration(configuration: Configuration)
}
