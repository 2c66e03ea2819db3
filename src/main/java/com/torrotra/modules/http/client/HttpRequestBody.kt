package com.torrotra.modules.http.client

/**
 * A class which represents the body of a HTTP request which can be sent to a server
 */
sealed class HttpRequestBody {
    data class PlainTextBody(val body: String) : HttpRequestBody()

    data class JsonBody(val json: String) : HttpRequestBody()

    data class FormEncodedBody(val parameters: Map<String, String>) : HttpRequestBody()

    /**
     * FileData is not a data class, so files compare by reference and equal-content uploads make
     * unequal bodies.
     */
    data class MultipartBody(
        val parameters: Map<String, String>,
        val files: Map<String, FileData>
    ) : HttpRequestBody() {

        /**
         * Helper class which represents an uploaded file
         */
        class FileData(val filename: String, val contentType: String, val data: ByteArray)
    }
}
