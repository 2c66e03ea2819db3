/*
 * Contract for reading encrypted content and unwrapping keys. Results come back as Tried values
 * carrying either the string or an Error, instead of exceptions.
 */
package com.torrotra.modules.bombe

import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.domain.Tried

interface BombeInterface {
  suspend fun getEncryptionRotationIdDefaulted(content: String) : Long

  /**
   * Key lookup is delegated to the caller's getConversationKey, keyed by the content's encryption
   * rotation id.
   */
  suspend fun decryptContent(
    content: String,
    getConversationKey: suspend (encryptionRotationId: Long) -> Tried<ConversationKey, Error>
  ): Tried<String, Error>

  suspend fun decryptWrappedAccountKey(
    wrappedAccountKey: String,
    key: RsaKey
  ): Tried<String, Error>

  suspend fun decryptWrappedContentKey(
    wrappedContentKey: String,
    getAccountKey: suspend (keyId: Long) -> Tried<AccountKey, Error>
  ): Tried<String, Error>
}
