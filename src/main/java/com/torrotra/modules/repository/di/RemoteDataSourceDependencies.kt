/*
 * Contract for a provider of remote data sources, one factory method for each source type. It is
 * the remote-side counterpart of LocalDataSourceDependencies, and it adds sources with no local
 * match, such as the meeting and password ones.
 */
package com.torrotra.modules.repository.di

import com.torrotra.modules.repository.remote.AccountKeyRemoteDataSource
import com.torrotra.modules.repository.remote.ConferenceRemoteDataSource
import com.torrotra.modules.repository.remote.ConferenceV1RemoteDataSource
import com.torrotra.modules.repository.remote.ConversationKeyRemoteDataSource
import com.torrotra.modules.repository.remote.ConversationRemoteDataSource
import com.torrotra.modules.repository.remote.MeetingSettingsRemoteDataSource
import com.torrotra.modules.repository.remote.MeetingTokenRemoteDataSource
import com.torrotra.modules.repository.remote.MessageRemoteDataSource
import com.torrotra.modules.repository.remote.RsaKeyRemoteDataSource
import com.torrotra.modules.repository.remote.UnreadMessageRemoteDataSource
import com.torrotra.modules.repository.remote.UserPasswordRemoteDataSource
import com.torrotra.modules.repository.remote.UserRemoteDataSource

interface RemoteDataSourceDependencies {
    fun accountKeyRemoteDataSource(): AccountKeyRemoteDataSource
    fun conferenceRemoteDataSource(): ConferenceRemoteDataSource
    /**
     * Exposed alongside conferenceRemoteDataSource with its own distinct return type, so both are
     * available at once.
     */
    fun conferenceV1RemoteDataSource(): ConferenceV1RemoteDataSource
    fun conversationKeyRemoteDataSource(): ConversationKeyRemoteDataSource
    fun conversationRemoteDataSource(): ConversationRemoteDataSource
    fun meetingSettingsRemoteDataSource(): MeetingSettingsRemoteDataSource
    fun meetingTokenRemoteDataSource(): MeetingTokenRemoteDataSource
    fun messageRemoteDataSource(): MessageRemoteDataSource
    fun rsaKeyRemoteDataSource(): RsaKeyRemoteDataSource
    /**
     * Remote counterpart of unreadMessageLocalDataSource in the local provider.
     */
    fun unreadMessageRemoteDataSource(): UnreadMessageRemoteDataSource
    /**
     * Used by UserPasswordRepositoryImpl, whose reset result depends on the status this source
     * returns.
     */
    fun userPasswordRemoteDataSource(): UserPasswordRemoteDataSource
    /**
     * Used by UserRepositoryImpl to fetch users that are missing locally or whose local records
     * fall outside the cache window.
     */
    fun userRemoteDataSource(): UserRemoteDataSource
}
