package com.torrotra.modules.ui.conversations

import java.time.OffsetDateTime

/**
 * Class representing the different conference states
 * @param isJoined: indicates if current user is already connected to the conference
 * @param isOngoing: indicates if there's an on-going conference in the conversation
 * @param startDatetime: the timestamp for the start of the ongoing conference
 */
data class ConferenceState(
    val isJoined: Boolean,
    val isOngoing: Boolean,
    val startDatetime: OffsetDateTime
)
