package com.torrotra.modules.domain

/**
 * Implemented by entities that carry a local long id.
 */
interface IdEntity {
    val id: Long
}
