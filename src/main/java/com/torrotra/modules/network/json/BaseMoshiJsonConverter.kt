/*
 * Base for stream-based Moshi converters: convert(stream) switches to the IO dispatcher, wraps the
 * stream in a buffered okio source and JsonReader, then runs the subclass's JsonReader.convert().
 */
package com.torrotra.modules.network.json

import com.squareup.moshi.JsonReader
import com.torrotra.modules.network.json.converter.JsonConverter
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

abstract class BaseMoshiJsonConverter<T> : JsonConverter<T> {

    abstract fun JsonReader.convert(): T

    override suspend fun convert(stream: InputStream): T {
        return withContext(Dispatchers.IO) {
            // use closes the reader, and with it the stream, even when parsing throws.
            JsonReader.of(stream.source().buffer()).use {
                it.convert()
            }
        }
    }
}
