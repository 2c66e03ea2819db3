/*
 * Contract for loading meeting settings from a remote source.
 */
package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.MeetingsSettings

interface MeetingSettingsRemoteDataSource {
    suspend fun getMeetingSettings(): MeetingsSettings
}
