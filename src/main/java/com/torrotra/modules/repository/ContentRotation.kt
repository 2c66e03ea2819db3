package com.torrotra.modules.repository

/**
 * The local (conversation id, rotation id) pair a conversation key is stored under; null while
 * the conversation has no local id.
 */
typealias ContentRotation = Pair<Long, Long>?

/**
 * A pair of ids of one thing, such as its (remote conversation id, rotation id).
 */
typealias IdPair<A, B> = Pair<A, B>
