/*
 * Lets layout XML use the ImagingView interface name as a tag: an inflater from asLayoutInflater
 * sends that tag to the ImagingLayoutInflaterFactoryInterface held in the shared container, which
 * builds the concrete view. Both overloads read the container when inflation reaches the tag, not
 * when the factory is installed.
 */
package com.torrotra.modules.imaging

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl

object ImagingLayoutInflaterFactory : LayoutInflater.Factory2 {
  val imagingLayoutInflaterFactoryInterfaceContainer = SingleDependencyContainerImpl<ImagingLayoutInflaterFactoryInterface<*>>()

  /**
   * Works on a clone, so the inflater returned by LayoutInflater.from stays untouched and only the
   * copy gets this factory.
   */
  @SuppressLint("RestrictedApi")
  fun asLayoutInflater(context: Context): LayoutInflater = LayoutInflater
    .from(context)
    .cloneInContext(context)
    .apply { factory2 = this@ImagingLayoutInflaterFactory }

  /**
   * Only the exact fully qualified name matches; returning null for any other tag lets the
   * inflater create that view itself.
   */
  override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
    if (name == "com.torrotra.modules.imaging.ImagingView") {
      imagingLayoutInflaterFactoryInterfaceContainer.get().onCreateView(parent, context, attrs)
    } else null

  /**
   * Older Factory overload without a parent; same match rule.
   */
  override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
    if (name == "com.torrotra.modules.imaging.ImagingView") {
      imagingLayoutInflaterFactoryInterfaceContainer.get().onCreateView(context, attrs)
    } else null
}
