/*
 * Supplies the Fresco factory to the imaging container; the initializer's argument is the Context
 * its constructor needs.
 */
package com.torrotra.modules.imaging.fresco

import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer
import com.torrotra.modules.imaging.ImagingLayoutInflaterFactoryProvider

class FrescoImagingLayoutInflaterFactoryInterfaceProvider : ImagingLayoutInflaterFactoryProvider(OnAttachInitializer { FrescoImagingLayoutInflaterFactoryInterface(it) })
