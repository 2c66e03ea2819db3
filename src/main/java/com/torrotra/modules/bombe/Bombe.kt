/*
 * Singleton facade for BombeInterface. Every call fetches the implementation from
 * bombeInterfaceContainer and forwards its arguments unchanged. Whatever was bound there, for
 * example through BombeProvider, does the actual decryption. Key lookups are passed in as suspend
 * functions, so the implementation asks for a conversation or account key by id only when it needs
 * one.
 */
package com.torrotra.modules.bombe

import com.torrotra.modules.dependencyinjection.container.SingleDependencyContainerImpl
import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.domain.Tried

object Bombe : BombeInterface {
  /**
   * Shared with BombeProvider. get() runs on each call instead of being cached, so the current
   * binding is always used.
   */
  val bombeInterfaceContainer = SingleDependencyContainerImpl<BombeInterface>()

  override suspend fun decryptContent(
    content: String,
    getConversationKey: suspend (encryptionRotationId: Long) -> Tried<ConversationKey, Error>
  ) = bombeInterfaceContainer.get().decryptContent(content, getConversationKey)

  override suspend fun decryptWrappedAccountKey(
    wrappedAccountKey: String,
    key: RsaKey
  ) = bombeInterfaceContainer.get().decryptWrappedAccountKey(wrappedAccountKey, key)

  override suspend fun decryptWrappedContentKey(
    wrappedContentKey: String,
    getAccountKey: suspend (keyId: Long) -> Tried<AccountKey, Error>
  ) = bombeInterfaceContainer.get().decryptWrappedContentKey(wrappedContentKey, getAccountKey)

  override suspend fun getEncryptionRotationIdDefaulted(content: String) =
    bombeInterfaceContainer.get().getEncryptionRotationIdDefaulted(content)
}
