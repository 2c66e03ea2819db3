/*
 * Concrete provider of the local data sources, each built around the matching DAO obtained from
 * DatabaseDependencies. Every method is an expression body that calls a constructor, so each call
 * creates a new data source object and nothing is cached here. DatabaseDependencies is the only
 * state held, and each call asks it for the DAO at that moment. The overrides narrow their return
 * types to the Impl classes, which Kotlin allows for overriding functions.
 */
package com.torrotra.modules.repository.di

import com.torrotra.modules.database.di.DatabaseDependencies
import com.torrotra.modules.repository.local.AccountKeyLocalDataSourceImpl
import com.torrotra.modules.repository.local.ConferenceLocalDataSourceImpl
import com.torrotra.modules.repository.local.ConversationKeyLocalDataSourceImpl
import com.torrotra.modules.repository.local.ConversationLocalDataSourceImpl
import com.torrotra.modules.repository.local.ConversationMemberLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageAttachmentLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageBodyLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageCustomEntityLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageEntityMentionLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageEntityTagLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageEntityUrlLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageLocalDataSourceImpl
import com.torrotra.modules.repository.local.MessageStateLocalDataSourceImpl
import com.torrotra.modules.repository.local.RsaKeyLocalDataSourceImpl
import com.torrotra.modules.repository.local.UnreadMessageLocalDataSourceImpl
import com.torrotra.modules.repository.local.UserLocalDataSourceImpl

/**
 * Being internal keeps construction inside this module, and other code reaches the sources through
 * the LocalDataSourceDependencies type.
 */
internal class LocalDataSourceDependenciesImpl(
    private val databaseDependencies: DatabaseDependencies
) : LocalDataSourceDependencies {

    /**
     * The narrowed return type lets callers that hold this class use Impl-only members without a
     * cast.
     */
    override fun accountKeyLocalDataSource(): AccountKeyLocalDataSourceImpl =
        AccountKeyLocalDataSourceImpl(databaseDependencies.accountKeyDao())

    /**
     * Built from conferenceDao, in spite of the plural method name.
     */
    override fun conferencesLocalDataSource(): ConferenceLocalDataSourceImpl =
        ConferenceLocalDataSourceImpl(databaseDependencies.conferenceDao())

    override fun conversationKeyLocalDataSource(): ConversationKeyLocalDataSourceImpl =
        ConversationKeyLocalDataSourceImpl(databaseDependencies.conversationKeyDao())

    override fun conversationLocalDataSource(): ConversationLocalDataSourceImpl =
        ConversationLocalDataSourceImpl(databaseDependencies.conversationDao())

    override fun conversationMemberLocalDataSource(): ConversationMemberLocalDataSourceImpl =
        ConversationMemberLocalDataSourceImpl(databaseDependencies.conversationMemberDao())

    /**
     * The same one-DAO pattern as the other methods, with the constructor argument placed on its
     * own line.
     */
    override fun messageAttachmentLocalDataSource(): MessageAttachmentLocalDataSourceImpl = MessageAttachmentLocalDataSourceImpl(
        databaseDependencies.messageAttachmentDao()
    )

    override fun messageBodyLocalDataSource(): MessageBodyLocalDataSourceImpl =
        MessageBodyLocalDataSourceImpl(databaseDependencies.messageBodyDao())

    override fun messageCustomEntityLocalDataSource(): MessageCustomEntityLocalDataSourceImpl =
        MessageCustomEntityLocalDataSourceImpl(databaseDependencies.messageCustomEntityDao())

    override fun messageEntityMentionLocalDataSource(): MessageEntityMentionLocalDataSourceImpl =
        MessageEntityMentionLocalDataSourceImpl(databaseDependencies.messageEntityMentionDao())

    override fun messageEntityTagLocalDataSource(): MessageEntityTagLocalDataSourceImpl =
        MessageEntityTagLocalDataSourceImpl(databaseDependencies.messageEntityTagDao())

    override fun messageEntityUrlLocalDataSource(): MessageEntityUrlLocalDataSourceImpl =
        MessageEntityUrlLocalDataSourceImpl(databaseDependencies.messageEntityUrlDao())

    override fun messageLocalDataSource(): MessageLocalDataSourceImpl =
        MessageLocalDataSourceImpl(databaseDependencies.messageDao())

    override fun messageStateLocalDataSource(): MessageStateLocalDataSourceImpl =
        MessageStateLocalDataSourceImpl(databaseDependencies.messageStateDao())

    override fun rsaKeyLocalDataSource(): RsaKeyLocalDataSourceImpl =
        RsaKeyLocalDataSourceImpl(databaseDependencies.rsaKeyDao())

    /**
     * Unlike the other methods, it is backed by a DAO whose name does not follow the data source's
     * name.
     */
    override fun unreadMessageLocalDataSource(): UnreadMessageLocalDataSourceImpl =
        UnreadMessageLocalDataSourceImpl(databaseDependencies.conversationUnreadMessageCountDao())

    /**
     * Returns a new UserLocalDataSourceImpl on each call, so two calls give two distinct objects.
     */
    override fun userLocalDataSource(): UserLocalDataSourceImpl =
        UserLocalDataSourceImpl(databaseDependencies.userDao())
}
