/*
 * Satisfies the converter contract without reading the stream, returning Unit.
 */
package com.torrotra.modules.network.json.converter

import java.io.InputStream

class EmptyJsonConverter : JsonConverter<Unit> {

    override suspend fun convert(stream: InputStream) {}

}
