/*
 * Contract for removing all stored conferences or syncing them to a list.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.Conference

interface ConferenceLocalDataSource {
    suspend fun deleteConferences()
    suspend fun upsertConferences(conferences: List<Conference>)
}
