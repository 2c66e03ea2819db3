/*
 * Converts between JSON objects and MeetingsSettings using delegate adapters taken from the Moshi
 * instance at construction. fromJson walks the object's keys once, decodes each known key's value,
 * and builds the data class only after the object is closed; toJson writes the same nine names in
 * table order. A required field can fail in two ways: an explicit JSON null is rejected as soon as
 * it is read, while an absent key is rejected only after endObject.
 */
package com.torrotra.modules.network.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [MeetingsSettings].
*/
class MeetingsSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<MeetingsSettings>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the 0 to 8
   * branches in fromJson. For example, the key callStatsID yields 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hosts",
      "clientNode", "desktopSharingChromeExtId", "desktopSharingChromeSources",
      "desktopSharingChromeMinExtVersion", "callStatsID", "callStatsSecret", "signalingAppId",
      "v2ConferenceServiceUrl")

  private val hostsAdapter: JsonAdapter<MeetingsSettings.Hosts> =
      moshi.adapter(MeetingsSettings.Hosts::class.java, emptySet(), "hosts")

  /**
   * Shared by all six required plain string fields, not only clientNode.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientNode")

  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "desktopSharingChromeSources")

  /**
   * Same String type as stringAdapter but held as nullable, because a null it returns is stored as
   * is rather than rejected.
   */
  private val v2UrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "v2ConferenceServiceUrl")

  override fun toString(): String = "GeneratedJsonAdapter(MeetingsSettings)"

  override fun fromJson(reader: JsonReader): MeetingsSettings {
    reader.beginObject()
    // Each local starts as null to mean not seen yet. A repeated key overwrites the earlier value,
    // so its last occurrence wins.
    var hosts: MeetingsSettings.Hosts? = null
    var clientNode: String? = null
    var desktopSharingChromeExtId: String? = null
    var desktopSharingChromeSources: List<String>? = null
    var desktopSharingChromeMinExtVersion: String? = null
    var callStatsID: String? = null
    var callStatsSecret: String? = null
    var signalingAppId: String? = null
    var v2ConferenceServiceUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field makes the delegate return null, which becomes an error
        // here rather than later as a missing property.
        0 -> hosts = hostsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hosts", "hosts",
            reader)
        1 -> clientNode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientNode",
            "clientNode", reader)
        2 -> desktopSharingChromeExtId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desktopSharingChromeExtId", "desktopSharingChromeExtId",
            reader)
        3 -> desktopSharingChromeSources = stringListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desktopSharingChromeSources", "desktopSharingChromeSources",
            reader)
        4 -> desktopSharingChromeMinExtVersion = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("desktopSharingChromeMinExtVersion",
            "desktopSharingChromeMinExtVersion", reader)
        5 -> callStatsID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callStatsID",
            "callStatsID", reader)
        6 -> callStatsSecret = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("callStatsSecret", "callStatsSecret", reader)
        7 -> signalingAppId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("signalingAppId", "signalingAppId", reader)
        // No null check here, so an explicit null and an absent key both leave the url null.
        8 -> v2ConferenceServiceUrl = v2UrlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value of the unmatched key, including any nested object
          // or array, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Because the object is closed first, missing required keys are reported only after the whole
    // object has been consumed.
    reader.endObject()
    // Example: an object with every key except signalingAppId passes the loop and fails here with
    // a missing property error for signalingAppId.
    return MeetingsSettings(
        hosts = hosts ?: throw Util.missingProperty("hosts", "hosts", reader),
        clientNode = clientNode ?: throw Util.missingProperty("clientNode", "clientNode", reader),
        desktopSharingChromeExtId = desktopSharingChromeExtId ?:
            throw Util.missingProperty("desktopSharingChromeExtId", "desktopSharingChromeExtId",
                reader),
        desktopSharingChromeSources = desktopSharingChromeSources ?:
            throw Util.missingProperty("desktopSharingChromeSources", "desktopSharingChromeSources",
                reader),
        desktopSharingChromeMinExtVersion = desktopSharingChromeMinExtVersion ?:
            throw Util.missingProperty("desktopSharingChromeMinExtVersion",
                "desktopSharingChromeMinExtVersion", reader),
        callStatsID = callStatsID ?: throw Util.missingProperty("callStatsID", "callStatsID",
            reader),
        callStatsSecret = callStatsSecret ?:
            throw Util.missingProperty("callStatsSecret", "callStatsSecret", reader),
        signalingAppId = signalingAppId ?:
            throw Util.missingProperty("signalingAppId", "signalingAppId", reader),
        v2ConferenceServiceUrl = v2ConferenceServiceUrl
    )
  }

  /**
   * Writes the properties in name-table order and hands v2ConferenceServiceUrl to its adapter even
   * when it is null.
   */
  override fun toJson(writer: JsonWriter, value: MeetingsSettings?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hosts")
    hostsAdapter.toJson(writer, value.hosts)
    writer.name("clientNode")
    stringAdapter.toJson(writer, value.clientNode)
    writer.name("desktopSharingChromeExtId")
    stringAdapter.toJson(writer, value.desktopSharingChromeExtId)
    writer.name("desktopSharingChromeSources")
    stringListAdapter.toJson(writer, value.desktopSharingChromeSources)
    writer.name("desktopSharingChromeMinExtVersion")
    stringAdapter.toJson(writer, value.desktopSharingChromeMinExtVersion)
    writer.name("callStatsID")
    stringAdapter.toJson(writer, value.callStatsID)
    writer.name("callStatsSecret")
    stringAdapter.toJson(writer, value.callStatsSecret)
    writer.name("signalingAppId")
    stringAdapter.toJson(writer, value.signalingAppId)
    writer.name("v2ConferenceServiceUrl")
    v2UrlAdapter.toJson(writer, value.v2ConferenceServiceUrl)
    writer.endObject()
  }
}
