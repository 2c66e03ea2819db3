/*
 * Refreshes the locally stored conference list from remote services, using either the v2 or the V1
 * API depending on the meeting settings. Each path fetches conferences and collects their distinct
 * conversation and initiator IDs. It then asks the conversation and user repositories to fetch any
 * that are missing. Finally, inside one database transaction, it either clears the stored
 * conferences or upserts the converted ones. An empty remote result therefore wipes the local
 * table.
 */
package com.torrotra.modules.repository

import androidx.room.withTransaction
import com.torrotra.modules.database.SymphonyDatabase
import com.torrotra.modules.logging.Log
import com.torrotra.modules.network.domain.converter.toDomainConference
import com.torrotra.modules.network.domain.converter.toDomainConferenceV1
import com.torrotra.modules.repository.local.ConferenceLocalDataSource
import com.torrotra.modules.repository.remote.ConferenceRemoteDataSource
import com.torrotra.modules.repository.remote.ConferenceV1RemoteDataSource
import com.torrotra.modules.repository.remote.MeetingSettingsRemoteDataSource
import com.torrotra.modules.repository.remote.MeetingTokenRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

/**
 * The clock defaults to DEFAULT_CLOCK and is used only as an argument to the domain converters.
 */
class ConferenceRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    private val conversationRepository: ConversationRepository,
    private val conferenceLocalDataSource: ConferenceLocalDataSource,
    private val conferenceRemoteDataSource: ConferenceRemoteDataSource,
    private val conferenceV1RemoteDataSource: ConferenceV1RemoteDataSource,
    private val meetingSettingsRemoteDataSource: MeetingSettingsRemoteDataSource,
    private val meetingTokenRemoteDataSource: MeetingTokenRemoteDataSource,
    private val userRepository: UserRepository,
    private val symphonyDatabase: SymphonyDatabase
) : ConferenceRepository {
    /**
     * Meeting settings are fetched on every call, so each refresh makes one settings request
     * before any conference request.
     */
    override suspend fun loadConferences() {
        val meetingSettings = meetingSettingsRemoteDataSource.getMeetingSettings()

        // Without a v2 conference service URL, fall back to the V1 API
        meetingSettings.v2ConferenceServiceUrl?.let {
            loadConferences(it)
        } ?: loadConferencesV1()
    }

    suspend fun loadConferencesV1() {
        val conferences = conferenceV1RemoteDataSource.getConferences()

        // Duplicates collapse in the set: three conferences spread over two conversations yield
        // two IDs to check.
        val conversationIds = conferences
            .map { it.conversationId }
            .toSet()
        // The returned set, not the requested one, is what the converter receives below.
        val fetchedConversationIds =
            conversationRepository.fetchMissingConversations(conversationIds)

        val userIds = conferences
            .map { it.initiatorId }
            .toSet()
        val fetchedUserIds = userRepository.fetchMissingUsers(userIds)

        // All remote and repository calls finish before this block, so the transaction covers only
        // the local write.
        symphonyDatabase.withTransaction {
            // The requested conversation IDs are empty exactly when the V1 service returned no
            // conferences, so the stored list is cleared rather than upserting nothing.
            if (conversationIds.isEmpty()) {
                conferenceLocalDataSource.deleteConferences()

                Log.i("Deleted conferences")
            } else {
                val domainConferences = conferences.toDomainConferenceV1(
                    clock,
                    fetchedConversationIds,
                    fetchedUserIds
                )

                conferenceLocalDataSource.upsertConferences(domainConferences)

                Log.i("Inserted ${domainConferences.size} conferences")
            }
        }
    }

    suspend fun loadConferences(v2ConferenceServiceUrl: String) {
        val meetingTokens = meetingTokenRemoteDataSource.getMeetingTokens()

        // Only the first token is used; an empty token list or a null token skips the remote call
        // and leaves conferences null.
        val meetingToken = meetingTokens.firstOrNull()?.token

        val conferences = meetingToken?.let {
            conferenceRemoteDataSource.getConferences(v2ConferenceServiceUrl, it)
        }

        // A null result, caused by a missing token, becomes an empty set and so leads to the
        // delete branch below.
        val conversationIds = conferences
            ?.map { it.conversationId }
            ?.toSet()
            ?: emptySet()
        val fetchedConversationIds =
            conversationRepository.fetchMissingConversations(conversationIds)

        val userIds = conferences
            ?.map { it.initiator }
            ?.toSet()
            ?: emptySet()
        val fetchedUserIds = userRepository.fetchMissingUsers(userIds)

        symphonyDatabase.withTransaction {
            // As in the V1 path, no remote conferences, including the no-token case, clears every
            // stored conference.
            if (conversationIds.isEmpty()) {
                conferenceLocalDataSource.deleteConferences()

                Log.i("Deleted conferences")
            } else {
                // This branch runs only when conversationIds is non-empty, which requires
                // conferences to be non-null.
                val domainConferences = conferences?.toDomainConference(
                    clock,
                    fetchedConversationIds,
                    fetchedUserIds
                ) ?: emptyList()

                conferenceLocalDataSource.upsertConferences(domainConferences)

                Log.i("Inserted ${domainConferences.size} conferences")
            }
        }
    }
}
