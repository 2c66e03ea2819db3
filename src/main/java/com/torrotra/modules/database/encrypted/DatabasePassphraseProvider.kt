/*
 * Supplies and clears the byte passphrase for the encrypted database.
 */
package com.torrotra.modules.database.encrypted

interface DatabasePassphraseProvider {
  suspend fun getOrCreatePassphrase(): ByteArray

  suspend fun clear()
}
