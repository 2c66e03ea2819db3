/*
 * Holds one attachment's metadata for JSON, each property bound to the key in its Json annotation,
 * such as fileId for id. Image, height and width may be absent and default to null; the other
 * seven properties must be given.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model representing an attachment
 */
@JsonClass(generateAdapter = true)
data class Attachment(
        @param:Json(name = "fileId")
        val id: String,
        @param:Json(name = "name")
        val name: String,
        @param:Json(name = "contentType")
        val contentType: String,
        @param:Json(name = "sizeInBytes")
        val sizeInBytes: Long,
        @param:Json(name = "images")
        val image: Image? = null,
        @param:Json(name = "height")
        val height: Int? = null,
        @param:Json(name = "width")
        val width: Int? = null,
        @param:Json(name = "encrypted")
        val isEncrypted: Boolean,
        @param:Json(name = "blocked")
        val isBlocked: Boolean,
        @param:Json(name = "malwareScanRequired")
        val isMalwareScanRequired: Boolean
) {
    /**
     * Object found under the images key; its one property reads the key "600" and defaults to null
     * when that key is missing.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
            @param:Json(name = "600")
            val large: String? = null
    )
}
