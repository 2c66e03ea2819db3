/*
 * Suspending contract, with no arguments, that triggers a reload of conferences.
 */
package com.torrotra.modules.usecase

interface RefreshConferenceUseCase {
    suspend operator fun invoke()
}
