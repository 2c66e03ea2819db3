/*
 * Decrypts encrypted message content, RSA-wrapped account keys and wrapped conversation keys,
 * returning each result as a Tried rather than throwing. Each method does its crypto on
 * Dispatchers.Default and rethrows CancellationException so cancellation still propagates. Any
 * other exception becomes a logged Tried.Failure carrying a method-specific ErrorCode. The
 * rotation id read from a ciphertext's transport header tells the caller-supplied getter which key
 * to return, and an unreadable header falls back to id 0.
 */
package com.torrotra.modules.bombe.cryptolib

import android.util.Base64

import com.gs.ti.wpt.lc.security.clientsdk.transport.CiphertextFactory
import com.gs.ti.wpt.lc.security.cryptolib.AES
import com.gs.ti.wpt.lc.security.cryptolib.RSA
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportIsEmptyException
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportVersionException
import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException
import com.gs.ti.wpt.lc.security.helper.CDecryptionHelper
import com.torrotra.modules.bombe.BombeInterface
import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.Error
import com.torrotra.modules.domain.Error.Companion.logError
import com.torrotra.modules.domain.ErrorCode
import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.domain.Tried
import com.torrotra.modules.domain.Tried.Companion.flatMap
import com.torrotra.modules.domain.Tried.Companion.map

import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of the bombe interface that uses the cryptolib.
 */
class CryptolibBombe : BombeInterface {
  /**
   * A failed key lookup or unwrap passes through flatMap and map unchanged, so decryption runs
   * only once a key is actually available.
   */
  override suspend fun decryptContent(content: String, conversationKeyGetter: suspend (rotationId: Long) -> Tried<ConversationKey, Error>): Tried<String, Error> {
    return try {
      withContext(Dispatchers.Default) {
        val ctKeyId = getEncryptionRotationIdDefaulted(content)
        val conversationKeyResult = conversationKeyGetter(ctKeyId)
        val key = conversationKeyResult.flatMap { it.unwrappedKey }
        key.map {
          CDecryptionHelper(it).decrypt(content)
        }
      }
    } catch (exception : CancellationException) {
      // Rethrown so that a cancelled coroutine stays cancelled instead of being reported as a
      // decryption failure.
      throw exception
    } catch (exception : Exception) {
      // Every other exception, including ones from the key getter, becomes this one failure and the
      // exception itself is dropped.
      Tried.Failure(Error("Error decrypting content", ErrorCode.DECRYPTION_ERROR_CONTENT)).logError()
    }
  }

  /**
   * Base64-decodes the wrapped key, RSA-decrypts it with the private key, and re-encodes the plain
   * key bytes as single-line Base64.
   */
  override suspend fun decryptWrappedAccountKey(wrappedAccountKey: String, rsaKey: RsaKey): Tried<String, Error> {
    return try {
      withContext(Dispatchers.Default) {
        val encryptedBytes = wrappedAccountKey.toByteArray()
        val decoded = Base64.decode(encryptedBytes, Base64.DEFAULT)
        val encodedKey = Base64.encode(RSA.Decrypt(rsaKey.privateKey, decoded, 0), Base64.NO_WRAP)
        Tried.Success(String(encodedKey))
      }
    } catch (exception : CancellationException) {
      throw exception
    } catch (exception : Exception) {
      Tried.Failure(Error("Error decrypting account key", ErrorCode.DECRYPTION_ERROR_ACCOUNT_KEY)).logError()
    }
  }

  /**
   * A wrapped key with a readable transport header is decrypted by CDecryptionHelper. A wrapped
   * key without one is fetched with rotation id 0 and handled as raw AES-CBC data.
   */
  override suspend fun decryptWrappedContentKey(wrappedContentKey: String, accountKeyGetter: suspend (rotationId: Long) -> Tried<AccountKey, Error>): Tried<String, Error> {
    return try {
      withContext(Dispatchers.Default) {
        val ctKeyId = wrappedContentKey.getEncryptionRotationId()
        val accountKeyResult = accountKeyGetter(ctKeyId ?: 0L)
        val key = accountKeyResult.flatMap { it.key }
        key.map {
          val keyBytes = wrappedContentKey.toByteArray(StandardCharsets.UTF_8)
          val wrappedKey = Base64.decode(keyBytes, Base64.DEFAULT)
          val conversationKey : ByteArray
          // Here the first 16 decoded bytes are passed as the CBC initialisation vector and the
          // rest as ciphertext, so 48 bytes split into 16 and 32. Fewer than 16 bytes makes
          // copyOfRange throw, which ends in the failure branch.
          if (ctKeyId == null) {
            val accountKeyBytes = it.toByteArray(StandardCharsets.UTF_8)
            val accountKey = Base64.decode(accountKeyBytes, Base64.DEFAULT)
            conversationKey = AES.DecryptCBC(wrappedKey.copyOfRange(16, wrappedKey.size), accountKey, wrappedKey.copyOfRange(0, 16))
          } else {
            conversationKey = CDecryptionHelper(it).decrypt(wrappedKey)
          }
          Base64.encodeToString(conversationKey, Base64.NO_WRAP)
        }
      }
    } catch (exception : CancellationException) {
      throw exception
    } catch (exception : Exception) {
      Tried.Failure(Error("Error decrypting conversation key", ErrorCode.DECRYPTION_ERROR_CONVERSATION_KEY)).logError()
    }
  }

  /**
   * Lets callers treat content with no parseable transport header as rotation 0 instead of
   * handling null.
   */
  override suspend fun getEncryptionRotationIdDefaulted(content: String) = content.getEncryptionRotationId() ?: 0L

  /**
   * Only these four exception types map to null. Any other exception propagates to the calling
   * method's catch.
   */
  suspend fun String.getEncryptionRotationId(): Long? {
    return try {
      CiphertextFactory.getTransport(this).rotationId
    } catch (ex: IllegalStateException) {
      null
    } catch (ex: CiphertextTransportVersionException) {
      null
    } catch (ex: CiphertextTransportIsEmptyException) {
      null
    } catch (ex: InvalidDataException) {
      null
    }
  }

  companion object
}
