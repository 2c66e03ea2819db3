/*
 * Defines only refresh(), which reloads conferences through the repository; invoke() is inherited
 * from BaseRefreshUseCase.
 */
package com.torrotra.modules.usecase

import com.torrotra.modules.repository.ConferenceRepository

class RefreshConferenceUseCaseImpl(
    private val conferenceRepository: ConferenceRepository
) : BaseRefreshUseCase(), RefreshConferenceUseCase {
    override suspend fun refresh() {
        conferenceRepository.loadConferences()
    }
}
