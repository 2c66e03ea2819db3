/*
 * An IOException subtype that requires both a message and a cause.
 */
package com.torrotra.modules.network.json.converter

import java.io.IOException

class JsonConverterException(
    message: String,
    cause: Throwable
) : IOException(message, cause)
