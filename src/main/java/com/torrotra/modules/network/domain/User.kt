/*
 * Models a JSON payload whose single "person" object carries profile details. Moshi maps each key
 * named in @Json onto its property, so "surname" fills lastName, "emailAddress" fills email and
 * "mobileNumber" fills mobilePhone. Person needs id, prettyName and isCrossPod in the JSON; every
 * other field falls back to null when absent.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "person")
    val person: Person
) {
    @JsonClass(generateAdapter = true)
    data class Person(
        @Json(name = "id")
        val id: String,
        @Json(name = "company")
        val company: String? = null,
        @Json(name = "companyName")
        val companyName: String? = null,
        @Json(name = "deptName")
        val deptName: String? = null,
        @Json(name = "firstName")
        val firstName: String? = null,
        @Json(name = "surname")
        val lastName: String? = null,
        @Json(name = "prettyName")
        val prettyName: String,
        @Json(name = "images")
        val images: Images? = null,
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "emailAddress")
        val email: String? = null,
        @Json(name = "isCrossPodUser")
        val isCrossPod: Boolean,
        @Json(name = "location")
        val location: String? = null,
        @Json(name = "workPhone")
        val workPhone: String? = null,
        @Json(name = "mobileNumber")
        val mobilePhone: String? = null
    )

    /**
     * Holds two optional image URL strings. The JSON keys are "500" and "150", not the property
     * names.
     */
    @JsonClass(generateAdapter = true)
    data class Images(
        @Json(name = "500")
        val imageUrl500: String? = null,
        @Json(name = "150")
        val imageUrl150: String? = null
    )
}
