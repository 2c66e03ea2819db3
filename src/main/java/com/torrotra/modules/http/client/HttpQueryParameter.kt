/*
 * Builds name-value query parameters, turning numbers and booleans into their string form; every
 * overload ends in a DefaultHttpQueryParameter.
 */
package com.torrotra.modules.http.client

/**
 * Uses toString, so 2 becomes "2" and 2.5 becomes "2.5".
 */
infix fun String.queryParameterWithValue(that: Number): HttpQueryParameter = this queryParameterWithValue that.toString()

infix fun String.queryParameterWithValue(that: Boolean): HttpQueryParameter = this queryParameterWithValue that.toString()

/**
 * Keeps the name as given, unlike headerWithValue, which lowercases it.
 */
infix fun String.queryParameterWithValue(that: String): HttpQueryParameter = DefaultHttpQueryParameter(this, that)

/**
 * The same as [name] queryParameterWithValue [value], for each value type.
 */
@JvmName("queryParameterOf")
fun queryParameterWithValue(name: String, value: String): HttpQueryParameter = name queryParameterWithValue value

/**
 * Shares the Java name queryParameterOf with the other overloads, so Java callers choose one by
 * the value's type.
 */
@JvmName("queryParameterOf")
fun queryParameterWithValue(name: String, value: Number): HttpQueryParameter = name queryParameterWithValue value

@JvmName("queryParameterOf")
fun queryParameterWithValue(name: String, value: Boolean): HttpQueryParameter = name queryParameterWithValue value

interface HttpQueryParameter {
    /**
     * Name of query parameter
     */
    val name: String

    /**
     * Value of query parameter
     */
    val value: String
}

/**
 * Default implementation of [HttpQueryParameter].
 */
data class DefaultHttpQueryParameter(override val name: String, override val value: String) : HttpQueryParameter
