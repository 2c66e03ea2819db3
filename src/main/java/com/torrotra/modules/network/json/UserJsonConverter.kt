/*
 * Turns JSON into a list of users through an injected Moshi adapter.
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.domain.User

class UserJsonConverter(
    private val usersJsonAdapter: JsonAdapter<List<User>>
) : BaseMoshiJsonConverter<List<User>>() {

    /**
     * A JSON null becomes an empty list rather than null.
     */
    override fun JsonReader.convert(): List<User> = usersJsonAdapter.fromJson(this).orEmpty()

}
