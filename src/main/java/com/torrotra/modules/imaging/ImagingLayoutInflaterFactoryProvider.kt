/*
 * Passes an initializer that creates an ImagingLayoutInflaterFactoryInterface, together with the
 * container ImagingLayoutInflaterFactory reads from, to SingleDependencyProvider; open so a
 * backend subclass supplies the initializer.
 */
package com.torrotra.modules.imaging

import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer
import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class ImagingLayoutInflaterFactoryProvider(
  imagingLayoutInflaterFactoryInterface: OnAttachInitializer<ImagingLayoutInflaterFactoryInterface<*>>
) : SingleDependencyProvider<ImagingLayoutInflaterFactoryInterface<*>>(
  imagingLayoutInflaterFactoryInterface,
  ImagingLayoutInflaterFactory.imagingLayoutInflaterFactoryInterfaceContainer
)
