/*
 * Reads and writes User with Moshi. fromJson walks the object's keys, decodes "person" through the
 * Person adapter taken from the Moshi instance, and skips any other key. toJson writes the single
 * "person" field back through that same adapter.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * selectName returns 0 for "person" and -1 for any key not listed here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("person")
    private val personAdapter: JsonAdapter<User.Person> = moshi.adapter<User.Person>(User.Person::class.java, emptySet<Annotation>(), "person")

    override fun fromJson(reader: JsonReader): User {
        var person: User.Person? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for person throws instead of being stored. If "person" appears
                // twice, the later value replaces the earlier one.
                0 -> {
                    // person
                    person = personAdapter.fromJson(reader) ?: throw Util.unexpectedNull("person", "person", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, person is still null here and construction throws a
        // missing-property error. A returned User therefore always holds a Person.
        return User(
            person = person ?: throw Util.missingProperty("person", "person", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        // Null is refused here; a caller that needs null output wraps this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("person")
        personAdapter.toJson(writer, value.person)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }
}
