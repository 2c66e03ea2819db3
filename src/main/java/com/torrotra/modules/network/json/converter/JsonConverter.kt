/*
 * Declares a suspending conversion from a raw input stream to a T.
 */
package com.torrotra.modules.network.json.converter

import java.io.InputStream

interface JsonConverter<T> {

    suspend fun convert(stream: InputStream): T

}
