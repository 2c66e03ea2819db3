/*
 * Declares what this dependency container hands out: one method per repository, each typed by the
 * repository interface rather than its implementation.
 */
package com.torrotra.modules.repository.di

import com.torrotra.modules.repository.ConferenceRepository
import com.torrotra.modules.repository.ConversationRepository
import com.torrotra.modules.repository.ConversationUnreadMessageCountRepository
import com.torrotra.modules.repository.MessageAttributeRepository
import com.torrotra.modules.repository.MessageRepository
import com.torrotra.modules.repository.MessageStateRepository
import com.torrotra.modules.repository.UserPasswordRepository

/**
 * Conversation key, account key, RSA key and user repositories are not declared here.
 * RepositoryDependenciesImpl builds them as inputs to the seven repositories listed.
 */
interface RepositoryDependencies {
  fun conferenceRepository(): ConferenceRepository
  fun conversationRepository(): ConversationRepository
  fun conversationUnreadMessageCountRepository(): ConversationUnreadMessageCountRepository
  fun messageAttributeRepository(): MessageAttributeRepository
  fun messageRepository(): MessageRepository
  fun messageStateRepository(): MessageStateRepository
  fun userPasswordRepository(): UserPasswordRepository
}
