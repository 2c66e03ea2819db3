package com.torrotra.modules.dependencyinjection.provider

import android.content.Context
import android.content.pm.ProviderInfo
import com.torrotra.modules.dependencyinjection.container.MultipleDependencyContainer

/**
 * A basic ContentProvider for the DependencyInjection module to manage dependencies which are live as long as the
 * application is, in the form of a list, in an external container. This ContentProvider is only responsible of
 * adding/setting the corresponding dependency in the corresponding container when this one is attached and is not to be
 * used as a standard ContentProvider anymore. This class is specifically devoted to handle instance of [T] using an
 * external [MultipleDependencyContainer] of instance of [T].
 */
open class MultipleDependencyProvider<T>(
        private val instance: T,
        private val multipleDependencyContainer: MultipleDependencyContainer<T>
) : BaseDependencyProvider() {
    
    /**
     * attachInfo runs when the system instantiates the provider, before onCreate, so the
     * dependency is registered early in process startup.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        // Every attach adds the instance again. Whether a repeated instance is kept twice is up to
        // the container.
        multipleDependencyContainer.add(instance)
    }
}
