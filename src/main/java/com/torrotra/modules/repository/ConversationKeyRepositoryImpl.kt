/*
 * Turns wrapped content keys into ConversationKey objects and connects the local and remote
 * conversation key sources to the generic BaseRepositoryImpl. The local key type is Pair<Long,
 * Long> and the remote one is Pair<String, Long>. Conversion takes every wrapped key's account
 * rotation id and loads those account keys in one batch from AccountKeyRepository. It then re-keys
 * the id map by string conversation id and passes each wrapped key to toConversationKey with a
 * decrypt callback that reads only from that batch.
 */
package com.torrotra.modules.repository

import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.Tried.Companion.toTried
import com.torrotra.modules.network.domain.WrappedContentKey
import com.torrotra.modules.network.domain.converter.toConversationKey
import com.torrotra.modules.network.domain.converter.toRotationId
import com.torrotra.modules.repository.local.ConversationKeyLocalDataSource
import com.torrotra.modules.repository.remote.ConversationKeyRemoteDataSource
import com.torrotra.modules.time.DEFAULT_CLOCK
import java.time.Clock

class ConversationKeyRepositoryImpl(
    private val clock: Clock = DEFAULT_CLOCK,
    conversationKeyLocalDataSource: ConversationKeyLocalDataSource,
    conversationKeyRemoteDataSource: ConversationKeyRemoteDataSource,
    private val accountKeyRepository: AccountKeyRepository,
) : BaseRepositoryImpl<Pair<Long, Long>, ConversationKey, Pair<String, Long>, WrappedContentKey>(
    localDataSource = conversationKeyLocalDataSource,
    remoteDataSource = conversationKeyRemoteDataSource,
), ConversationKeyRepository {

    override suspend fun to(
        from: List<WrappedContentKey>,
        ids: Map<IdPair<String, Long>, ContentRotation>
    ): List<ConversationKey> {
        // Each rotation id maps to itself, and duplicate ids collapse into one map entry, so the
        // account key request is one batch.
        val accountRotationIds = from.map { wrappedContentKey ->
            wrappedContentKey.wrappedContentKey.toRotationId()
        }.associateWith { it }
        val accountKeys = accountKeyRepository.get(ids = accountRotationIds)
        // If two IdPairs share a first element, the later entry wins.
        val conversations = ids.mapKeys { (conversationId, _) -> conversationId.first }
        // A null rotation becomes stream id 0L.
        val conversationIds = conversations.mapValues { (_, contentRotationId) -> contentRotationId?.first ?: 0L }

        // Output keeps input order, one key per wrapped key.
        return from.map { wrappedContentKey ->
            wrappedContentKey.toConversationKey(
                clock = clock,
                streamId = conversationIds,
                decrypt = { rotationId ->
                    accountKeys[rotationId].toTried(
                        Error("Account key not found", ErrorCode.RETRIEVAL_ERROR_ACCOUNT_KEY)
                    )
                }
            )
        }
    }

    override suspend fun id(key: ConversationKey): Pair<Long, Long> {
        return key.id
    }
}
