/*
 * Base for entities whose table holds one row: the primary key always reads as zero, and assigning
 * any other id throws MultipleInstanceException.
 */
package com.torrotra.modules.domain

import androidx.room.PrimaryKey

open class SingleInstanceIdEntity: IdEntity {

    @PrimaryKey
    override var id: Long = SINGLE_ID
        get() = SINGLE_ID
        @Throws(MultipleInstanceException::class)
        set(value) {
            if (value != SINGLE_ID) {
                throw MultipleInstanceException()
            }
            field = value
        }

    companion object {

        const val SINGLE_ID: Long = 0
    }
}
