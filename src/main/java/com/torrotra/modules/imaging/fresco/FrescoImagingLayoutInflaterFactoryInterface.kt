/*
 * Fresco-backed factory. Constructing it installs SymphonyLoggingDelegate for Fresco logs at
 * verbose level, then initializes Fresco with a request-logging listener and
 * SymphonyNetworkFetcher, so it must be built before any Fresco view is created. Both onCreateView
 * overloads ignore parent and return a FrescoImagingView.
 */
package com.torrotra.modules.imaging.fresco

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.torrotra.modules.imaging.ImagingLayoutInflaterFactoryInterface

class FrescoImagingLayoutInflaterFactoryInterface(context: Context) : ImagingLayoutInflaterFactoryInterface<FrescoImagingView> {
  init {
    // The delegate is set before Fresco.initialize so that messages logged during initialization
    // already go through it.
    FLog.setLoggingDelegate(SymphonyLoggingDelegate())
    FLog.setMinimumLoggingLevel(FLog.VERBOSE)
    Fresco.initialize(
      context,
      ImagePipelineConfig.newBuilder(context)
        .setRequestListeners(setOf(RequestLoggingListener()))
        .setNetworkFetcher(SymphonyNetworkFetcher())
        .build()
    )
  }

  override fun onCreateView(parent: View?, context: Context, attrs: AttributeSet) =
    FrescoImagingView(context, attrs)

  override fun onCreateView(context: Context, attrs: AttributeSet) =
    FrescoImagingView(context, attrs)
}
