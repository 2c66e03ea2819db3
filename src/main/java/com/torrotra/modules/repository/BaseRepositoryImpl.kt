package com.torrotra.modules.repository

/**
 * Reads values from the local data source and fetches the missing ones from the remote data
 * source, converting and storing them locally before they are returned.
 */
abstract class BaseRepositoryImpl<LocalId, LocalValue, RemoteId, RemoteValue>(
    private val localDataSource: MutableDataSource<LocalId, LocalValue>,
    private val remoteDataSource: DataSource<RemoteId, RemoteValue>
) : BaseRepository<LocalId, LocalValue, RemoteId> {

    /**
     * The local id a value is stored under.
     */
    abstract suspend fun id(key: LocalValue): LocalId

    /**
     * Converts the fetched remote values; [ids] holds the requested remote ids that had no local
     * value, with their local ids where known.
     */
    abstract suspend fun to(remoteValues: List<RemoteValue>, ids: Map<RemoteId, LocalId?>): List<LocalValue>

    /**
     * Every known local id of [ids] is in the result, with null where no value could be had.
     * Values fetched for remote ids with no local id are added under the id they were stored with.
     */
    override suspend fun get(ids: Map<RemoteId, LocalId?>): Map<LocalId, LocalValue?> {
        val localIds = ids.values.filterNotNull().toSet()
        val values: MutableMap<LocalId, LocalValue?> = localIds.associateWithTo(mutableMapOf()) { null }
        if (localIds.isNotEmpty()) {
            localDataSource.get(localIds).forEach { values[id(it)] = it }
        }
        val missing = ids.filter { (_, localId) -> localId == null || values[localId] == null }
        if (missing.isNotEmpty()) {
            val remoteValues = remoteDataSource.get(missing.keys)
            if (remoteValues.isNotEmpty()) {
                localDataSource.insert(to(remoteValues, missing)).forEach { values[id(it)] = it }
            }
        }
        return values
    }
}
