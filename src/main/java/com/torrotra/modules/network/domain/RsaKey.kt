/*
 * Key pair that holds a private key and a public key, both as required strings.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RsaKey(
    @Json(name = "privateKey")
    val privateKey: String,
    @Json(name = "publicKey")
    val publicKey: String
)
