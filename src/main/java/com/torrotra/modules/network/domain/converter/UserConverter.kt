/*
 * Maps network user records to domain users, stamping each with the clock's time and filling in a
 * local numeric id. Avatar paths are made absolute against the pod base URL unless they already
 * carry an http or https scheme.
 */
package com.torrotra.modules.network.domain.converter

import com.torrotra.modules.network.domain.User
import com.torrotra.modules.time.now
import java.time.Clock

private fun String.toAbsoluteUrl(podBaseUrl: String) =
        if (startsWith("http://", true) || startsWith("https://", true)) {
            this
        } else {
            "$podBaseUrl/webcontroller/$this"
        }

internal fun User.toDomainUser(clock: Clock, userId: Long, podBaseUrl: String) =
        com.torrotra.modules.domain.User(
                userId,
                person.id,
                now(clock),
                person.firstName,
                person.lastName,
                person.prettyName,
                with(person.images) {
                    val avatarUrl500 = this?.imageUrl500
                    val avatarUrl150 = this?.imageUrl150
                    // An avatar is built when at least one size is present, and the other size may
                    // stay null.
                    if (avatarUrl500 != null || avatarUrl150 != null) com.torrotra.modules.domain.User.Avatar(
                            avatarUrl500?.toAbsoluteUrl(podBaseUrl),
                            avatarUrl150?.toAbsoluteUrl(podBaseUrl)
                    ) else null
                },
                person.email,
                with(person) {
                    // company is preferred, with companyName as the fallback.
                    company ?: companyName
                },
                with(person) { deptName },
                with(person) { location },
                with(person) { title },
                with(person) { mobilePhone },
                with(person) { workPhone },
                person.isCrossPod
        )

internal fun Iterable<User>.toDomainUsers(clock: Clock, userIds: Map<String, Long>, podBaseUrl: String) =
        map {
            // Users missing from userIds get local id 0 instead of being skipped.
            it.toDomainUser(clock, userIds[it.person.id] ?: 0, podBaseUrl)
        }
