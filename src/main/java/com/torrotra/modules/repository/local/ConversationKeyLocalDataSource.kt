package com.torrotra.modules.repository.local

import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.repository.MutableDataSource

/**
 * Stored conversation keys by (conversation id, rotation id).
 */
interface ConversationKeyLocalDataSource : MutableDataSource<Pair<Long, Long>, ConversationKey>
