/*
 * Hands a BombeInterface and Bombe's shared container to SingleDependencyProvider, binding the
 * implementation Bombe's calls resolve.
 */
package com.torrotra.modules.bombe

import com.torrotra.modules.dependencyinjection.provider.SingleDependencyProvider

open class BombeProvider(
  bombeInterface: BombeInterface
) : SingleDependencyProvider<BombeInterface>(bombeInterface, Bombe.bombeInterfaceContainer)
