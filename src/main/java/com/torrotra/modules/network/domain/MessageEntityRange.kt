package com.torrotra.modules.network.domain

/**
 * A span of a message body given by the server. Subclasses read start and end from their own JSON
 * keys and pass them up.
 */
abstract class MessageEntityRange(open val start: Int, open val end: Int)
