package com.torrotra.modules.dependencyinjection.provider

import android.content.Context
import android.content.pm.ProviderInfo
import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainer
import com.torrotra.modules.dependencyinjection.intializer.LazyInitializer
import com.torrotra.modules.dependencyinjection.intializer.OnAttachInitializer

/**
 * A basic ContentProvider for the DependencyInjection module to manage dependencies which are live as long as the
 * application is, in an external container. This ContentProvider is only responsible of adding/setting the
 * corresponding dependency in the corresponding container when this one is attached and is not to be used as a
 * standard ContentProvider anymore.
 * This class is specifically devoted to handle instance of [T] using an external [SingleDependencyContainer] of instance
 * of [T] (overwriting a dependency is not recommended).
 */
open class SingleDependencyProvider<T>(initializer: OnAttachInitializer<LazyInitializer<T>>,
                                       private val container: SingleDependencyContainer<T>,
                                       overwrite: Boolean = false) : BaseDependencyProvider() {

    /**
     * Stored as a two-step initializer: the outer step receives the Context at attach time, and
     * the inner LazyInitializer is what the container holds.
     */
    private val mInitializer: OnAttachInitializer<LazyInitializer<T>> = initializer

    /**
     * Constructor of SingleDependencyProvider.
     * @param instance The default instance of [T] to provide in [container].
     */
    constructor(instance: T,
                singleDependencyProvider: SingleDependencyContainer<T>) : this(OnAttachInitializer { LazyInitializer { instance } }, singleDependencyProvider)

    /**
     * Constructor of SingleDependencyProvider.
     * @param instanceOfTGetter A function which will give the instance of [T] to provide in [container].
     */
    constructor(instanceOfTGetter: LazyInitializer<T>,
                singleDependencyProvider: SingleDependencyContainer<T>) : this(OnAttachInitializer { instanceOfTGetter }, singleDependencyProvider)

    /**
     * Unlike the LazyInitializer overload, the getter runs right away at attach time. The wrapping
     * LazyInitializer then just returns that already built instance.
     */
    constructor(instanceOfTGetter: OnAttachInitializer<T>, singleDependencyProvider: SingleDependencyContainer<T>) : this(
        OnAttachInitializer { context ->
            val instance = instanceOfTGetter.invoke(context)
            LazyInitializer { instance }
        },
        singleDependencyProvider
    )

    /**
     * Will use [mInitializer] to get the instance of [T] and set it in [container].
     */
    override fun attachInfo(context: Context, info: ProviderInfo?) {
        // super.attachInfo comes first so the provider's context and info are set before the
        // initializer runs.
        super.attachInfo(context, info)
        // The container receives the LazyInitializer, not a T. Each attach calls set again,
        // replacing what the container held.
        container.set(mInitializer.invoke(context))
    }
}
