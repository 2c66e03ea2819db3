/*
 * Contract for a provider of local data sources, with one factory method for each source type
 * listed. Consumers depend on these interface types rather than on concrete classes.
 * LocalDataSourceDependenciesImpl supplies them by wrapping DAOs from DatabaseDependencies. The
 * contract does not say whether a call returns a fresh instance or a shared one.
 */
package com.torrotra.modules.repository.di

import com.torrotra.modules.repository.local.AccountKeyLocalDataSource
import com.torrotra.modules.repository.local.ConferenceLocalDataSource
import com.torrotra.modules.repository.local.ConversationKeyLocalDataSource
import com.torrotra.modules.repository.local.ConversationLocalDataSource
import com.torrotra.modules.repository.local.ConversationMemberLocalDataSource
import com.torrotra.modules.repository.local.MessageAttachmentLocalDataSource
import com.torrotra.modules.repository.local.MessageBodyLocalDataSource
import com.torrotra.modules.repository.local.MessageCustomEntityLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityMentionLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityTagLocalDataSource
import com.torrotra.modules.repository.local.MessageEntityUrlLocalDataSource
import com.torrotra.modules.repository.local.MessageLocalDataSource
import com.torrotra.modules.repository.local.MessageStateLocalDataSource
import com.torrotra.modules.repository.local.RsaKeyLocalDataSource
import com.torrotra.modules.repository.local.UnreadMessageLocalDataSource
import com.torrotra.modules.repository.local.UserLocalDataSource

interface LocalDataSourceDependencies {
    fun accountKeyLocalDataSource(): AccountKeyLocalDataSource
    /**
     * Named in the plural, unlike its neighbours, yet it returns a single
     * ConferenceLocalDataSource.
     */
    fun conferencesLocalDataSource(): ConferenceLocalDataSource
    fun conversationKeyLocalDataSource(): ConversationKeyLocalDataSource
    fun conversationLocalDataSource(): ConversationLocalDataSource
    fun conversationMemberLocalDataSource(): ConversationMemberLocalDataSource
    fun messageAttachmentLocalDataSource(): MessageAttachmentLocalDataSource
    fun messageBodyLocalDataSource(): MessageBodyLocalDataSource
    fun messageCustomEntityLocalDataSource(): MessageCustomEntityLocalDataSource
    fun messageEntityMentionLocalDataSource(): MessageEntityMentionLocalDataSource
    fun messageEntityTagLocalDataSource(): MessageEntityTagLocalDataSource
    fun messageEntityUrlLocalDataSource(): MessageEntityUrlLocalDataSource
    fun messageLocalDataSource(): MessageLocalDataSource
    fun messageStateLocalDataSource(): MessageStateLocalDataSource
    /**
     * Local store of RSA key data, with RsaKeyRemoteDataSource as its remote counterpart.
     */
    fun rsaKeyLocalDataSource(): RsaKeyLocalDataSource
    /**
     * The implementation backs this source with conversationUnreadMessageCountDao.
     */
    fun unreadMessageLocalDataSource(): UnreadMessageLocalDataSource
    /**
     * Provides the UserLocalDataSource that UserRepositoryImpl uses for missing-ID lookups,
     * existing-ID maps and upserts.
     */
    fun userLocalDataSource(): UserLocalDataSource
}
