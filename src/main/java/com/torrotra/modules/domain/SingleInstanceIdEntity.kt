package com.torrotra.modules.domain

open class SingleInstanceIdEntity: IdEntity {

    /**
     * Always reads SINGLE_ID. Assigning any other value throws MultipleInstanceException.
     */
    override var id: Long
        get() = SINGLE_ID
        @Throws(MultipleInstanceException::class)
        set(value) {
            if (value != SINGLE_ID) {
                throw MultipleInstanceException()
            }
        }

    companion object {

        const val SINGLE_ID: Long = 0
    }
}
