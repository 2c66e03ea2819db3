/*
 * Converts JSON objects to and from User.Person with Moshi. fromJson reads each recognised name
 * into a local variable, clears a bit in mask0 for each optional property it sees, then builds the
 * object through a cached reflective constructor that receives every value plus that mask.
 * Required id, prettyName and isCrossPodUser fail fast when null in JSON, or at construction when
 * absent. toJson writes all fourteen names back in the same order as the options list, mapping
 * Kotlin names such as lastName and mobilePhone to their JSON names.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class User_PersonJsonAdapter(moshi: Moshi) : JsonAdapter<User.Person>() {

    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; a name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "company", "companyName", "deptName", "firstName", "surname", "prettyName", "images", "title",
        "emailAddress", "isCrossPodUser", "location", "workPhone", "mobileNumber"
    )

    /**
     * Used only for id and prettyName, where a null result is turned into an unexpectedNull error
     * by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Same String type as stringAdapter, but a null it returns is kept as the property value.
     */
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "company")
    private val imagesAdapter: JsonAdapter<User.Images?> =
        moshi.adapter(User.Images::class.java, emptySet(), "images")
    /**
     * The property name passed here is the Kotlin name isCrossPod, which the JSON calls
     * isCrossPodUser.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isCrossPod")

    @Volatile
    private var constructorRef: Constructor<User.Person>? = null

    override fun fromJson(reader: JsonReader): User.Person {
        var id: String? = null
        var company: String? = null
        var companyName: String? = null
        var deptName: String? = null
        var firstName: String? = null
        var surname: String? = null
        var prettyName: String? = null
        var images: User.Images? = null
        var title: String? = null
        var email: String? = null
        var isCrossPodUser: Boolean? = null
        var location: String? = null
        var workPhone: String? = null
        var mobileNumber: String? = null
        // A cleared bit marks an optional property read from JSON; the others take their defaults
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here, while a missing id is only detected later when the
                // constructor arguments are built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    company = optionalStringAdapter.fromJson(reader)  // Can be null
                    // The cleared bit matches company's index as the second constructor argument,
                    // e.g. -1 and 0xfffffffd gives -3, so only bit 1 is clear.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    companyName = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    deptName = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    firstName = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    surname = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 ->
                    prettyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "prettyName",
                        "prettyName",
                        reader
                    )

                7 -> {
                    images = imagesAdapter.fromJson(reader)  // Can be null
                    // Bit 6 is never cleared because position 6 is the required prettyName; images
                    // uses bit 7 to keep bits aligned with argument positions.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    title = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    email = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                // Required like id: no mask bit is cleared, since the value must come from JSON.
                10 -> isCrossPodUser = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isCrossPod",
                        "isCrossPodUser",
                        reader
                    )

                11 -> {
                    location = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    workPhone = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    mobileNumber = optionalStringAdapter.fromJson(reader)  // Can be null
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed, so the loop resumes at the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the fourteen property types, then an int mask and the
        // default-constructor marker type, matching the arguments passed to newInstance below.
        val localConstructor: Constructor<User.Person> = this.constructorRef
            ?: User.Person::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, User.Images::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // If the JSON held only id, prettyName, isCrossPodUser and title, mask0 is -1 and
        // 0xfffffeff = -257, so title is passed through and the other optional properties take the
        // constructor's defaults; the final null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            company,
            companyName,
            deptName,
            firstName,
            surname,
            prettyName ?: throw Util.missingProperty(
                "prettyName",
                "prettyName",
                reader
            ),
            images,
            title,
            email,
            isCrossPodUser ?: throw Util.missingProperty(
                "isCrossPod",
                "isCrossPodUser",
                reader
            ),
            location,
            workPhone,
            mobileNumber,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: User.Person?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("company")
        optionalStringAdapter.toJson(writer, value.company)
        writer.name("companyName")
        optionalStringAdapter.toJson(writer, value.companyName)
        writer.name("deptName")
        optionalStringAdapter.toJson(writer, value.deptName)
        writer.name("firstName")
        optionalStringAdapter.toJson(writer, value.firstName)
        writer.name("surname")
        // lastName is written under "surname", the same JSON name fromJson reads into surname.
        optionalStringAdapter.toJson(writer, value.lastName)
        writer.name("prettyName")
        stringAdapter.toJson(writer, value.prettyName)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("title")
        optionalStringAdapter.toJson(writer, value.title)
        writer.name("emailAddress")
        optionalStringAdapter.toJson(writer, value.email)
        writer.name("isCrossPodUser")
        booleanAdapter.toJson(writer, value.isCrossPod)
        writer.name("location")
        optionalStringAdapter.toJson(writer, value.location)
        writer.name("workPhone")
        optionalStringAdapter.toJson(writer, value.workPhone)
        writer.name("mobileNumber")
        // mobilePhone is written as "mobileNumber", mirroring index 13 on the read side.
        optionalStringAdapter.toJson(writer, value.mobilePhone)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(User.Person)"
    }
}
