/*
 * Keeps stored conferences in step with a given list through ConferenceDao.
 */
package com.torrotra.modules.repository.local

import com.torrotra.modules.database.dao.ConferenceDao
import com.torrotra.modules.domain.Conference

class ConferenceLocalDataSourceImpl(
    private val conferenceDao: ConferenceDao
) : ConferenceLocalDataSource {

    override suspend fun deleteConferences() {
        conferenceDao.deleteConferences()
    }

    /**
     * The steps run in order: delete rows whose id is not in the list, update the listed rows,
     * then insert them, so only the listed conferences remain afterwards.
     */
    override suspend fun upsertConferences(conferences: List<Conference>) {
        val conferenceIds = conferences.map { it.id }.toSet()
        conferenceDao.deleteConferencesExcept(conferenceIds)
        conferenceDao.update(conferences)
        conferenceDao.insert(conferences)
    }
}
