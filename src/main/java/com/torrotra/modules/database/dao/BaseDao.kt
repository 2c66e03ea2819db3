/*
 * Generic insert, update and delete operations that each Room DAO here inherits for its own entity
 * type.
 */
package com.torrotra.modules.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {

    /**
     * A conflicting row is skipped, and Room then reports -1 in place of its row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entities: Collection<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(entity: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(entities: Collection<T>)

    @Delete
    suspend fun delete(entity: T)

    @Delete
    suspend fun delete(entities: Collection<T>)
}
