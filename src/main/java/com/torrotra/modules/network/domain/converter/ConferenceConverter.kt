/*
 * Turns conference records from the network layer, in the two shapes Conference and ConferenceV1,
 * into domain Conference objects. Each function looks up local numeric ids for the conversation
 * and for the initiator in caller-supplied maps keyed by remote string ids. Any record whose
 * conversation or initiator is missing from those maps is dropped. Each kept record is stamped
 * with the clock's current time.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.domain.Conference as DomainConference
import com.torrotra.modules.network.domain.Conference
import com.torrotra.modules.network.domain.ConferenceV1
import com.torrotra.modules.time.now
import com.torrotra.modules.time.toOffsetDateTime
import java.time.Clock

/**
 * Example: with conversationIds {"c1" to 5} and userIds {"u1" to 9}, a "c1" conference started by
 * "u2" yields nothing. One started by "u1" yields conversationId 5, creatorId 9 and a joined count
 * equal to the size of joinedUsers.
 */
fun Iterable<Conference>.toDomainConference(
    clock: Clock,
    conversationIds: Map<String, Long>,
    userIds: Map<String, Long>
): List<DomainConference> =
    mapNotNull { apiConference ->
        conversationIds[apiConference.conversationId]?.let { conversationId ->
            userIds[apiConference.initiator]?.let { creatorId ->
                DomainConference(
                    conversationId,
                    clock.now(),
                    creatorId,
                    apiConference.isJoined,
                    apiConference.joinedUsers.size,
                    apiConference.startTime.toOffsetDateTime()
                )
            }
        }
    }

/**
 * ConferenceV1 fields are nullable: a missing isJoined becomes false and missing userIds give a
 * count of 0.
 */
fun Iterable<ConferenceV1>.toDomainConferenceV1(
    clock: Clock,
    conversationIds: Map<String, Long>,
    userIds: Map<String, Long>
): List<DomainConference> =
    mapNotNull { apiConference ->
        conversationIds[apiConference.conversationId]?.let { conversationId ->
            userIds[apiConference.initiatorId]?.let { creatorId ->
                DomainConference(
                    conversationId,
                    clock.now(),
                    creatorId,
                    apiConference.isJoined ?: false,
                    apiConference.userIds?.size ?: 0,
                    apiConference.timestamp.toOffsetDateTime()
                )
            }
        }
    }
