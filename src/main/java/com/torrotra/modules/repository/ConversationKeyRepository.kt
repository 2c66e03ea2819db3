package com.torrotra.modules.repository

import com.torrotra.modules.domain.ConversationKey

/**
 * Conversation keys by (local conversation id, rotation id), fetched remotely by
 * (remote conversation id, rotation id).
 */
interface ConversationKeyRepository : BaseRepository<Pair<Long, Long>, ConversationKey, Pair<String, Long>>
