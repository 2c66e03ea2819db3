package com.torrotra.modules.http.client

/**
 * Names are matched ignoring case; gives the first matching header's value, or null when no header
 * has that name.
 */
fun Iterable<HttpHeader>.findValue(name: String) = find { it.name.equals(name, ignoreCase = true) }?.value

/**
 * Creates an HttpHeader with the given [String], lowercased, as its name and [that] as its value.
 */
infix fun String.headerWithValue(that: String): HttpHeader = DefaultHttpHeader(lowercase(), that)

/**
 * The same as [name] headerWithValue [value].
 */
@JvmName("headerOf")
fun headerWithValue(name: String, value: String): HttpHeader = name headerWithValue value

interface HttpHeader {
    /**
     * Name of header
     */
    val name: String

    /**
     * Value of header
     */
    val value: String
}

/**
 * Default implementation of [HttpHeader].
 */
data class DefaultHttpHeader(override val name: String, override val value: String) : HttpHeader
