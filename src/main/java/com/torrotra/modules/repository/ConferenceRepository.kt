/*
 * Contract with a single suspending operation that loads conferences and returns nothing.
 */
package com.torrotra.modules.repository

interface ConferenceRepository {

    suspend fun loadConferences()

}
