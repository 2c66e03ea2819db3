/*
 * Groups raw message type string values as constants.
 */
package com.torrotra.modules.network.domain.converter

internal object MessageType {

    const val MAESTRO = "MAESTRO"
    const val SOCIAL = "SOCIAL"
    const val SOCIAL_MESSAGE = "SOCIALMESSAGE"
}
