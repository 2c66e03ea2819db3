/*
 * Defines a read-only Room view pairing each conference with its initiating user.
 */
package com.torrotra.modules.domain

import androidx.room.DatabaseView
import androidx.room.Embedded

const val CONFERENCE_AND_ALL_DETAIL_VIEW_NAME = "conference_and_all_detail"

/**
 * Rows are sorted by the start time passed through datetime(), newest first.
 */
@DatabaseView(
        viewName = CONFERENCE_AND_ALL_DETAIL_VIEW_NAME,
        value = """
        SELECT *
        FROM conference
        INNER JOIN user
            ON conference.conference_initiator_id = user.user_id
        ORDER BY datetime(conference_start_datetime) DESC
    """)
/**
 * Each row embeds the full Conference and its initiator User from the joined columns.
 */
data class ConferenceAndAllDetail(
        @Embedded
        val conference: Conference,
        @Embedded
        val initiator: User
)
