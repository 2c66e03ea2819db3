/*
 * Builds the concrete ImagingView during inflation, one overload per LayoutInflater factory
 * callback; V must be both View and ImagingView.
 */
package com.torrotra.modules.imaging

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface ImagingLayoutInflaterFactoryInterface<V>
where V : View, V : ImagingView {
  fun onCreateView(context: Context, attrs: AttributeSet): V
  fun onCreateView(parent: View?, context: Context, attrs: AttributeSet): V
}
