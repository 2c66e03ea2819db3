package com.torrotra.modules.network.request

import com.torrotra.modules.http.client.HttpQueryParameter
import com.torrotra.modules.http.client.queryParameterWithValue

/**
 * Which conversations a [ConversationsRequest] asks for: one page of them, or the given ids.
 */
sealed class Selection {

    abstract fun asQueryParameters(): List<HttpQueryParameter>

    /**
     * [count] conversations starting at [offset].
     */
    data class Page(val offset: Int, val count: Int) : Selection() {
        override fun asQueryParameters() = listOf(
            queryParameterWithValue("offset", offset),
            queryParameterWithValue("limit", count)
        )
    }

    /**
     * The conversations with these remote ids, sent as one comma-separated parameter.
     */
    data class Specific(val conversationIds: Set<String>) : Selection() {
        override fun asQueryParameters() = listOf(
            queryParameterWithValue("ids", conversationIds.joinToString(","))
        )
    }
}
