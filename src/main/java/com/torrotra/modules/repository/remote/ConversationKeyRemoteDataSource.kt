package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.WrappedContentKey
import com.torrotra.modules.repository.DataSource

/**
 * Wrapped content keys from the server, by (remote conversation id, rotation id).
 */
interface ConversationKeyRemoteDataSource : DataSource<Pair<String, Long>, WrappedContentKey>
