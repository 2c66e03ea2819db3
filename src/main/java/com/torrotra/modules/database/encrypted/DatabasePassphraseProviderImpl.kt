/*
 * Keeps a random database passphrase in encrypted shared preferences, creating it on the first
 * request and wiping it on clear(). The read and the first-time creation run under a single Mutex
 * held in the companion object. Concurrent callers, across all instances, are serialised, so they
 * see the same stored value instead of each writing their own.
 */
package com.torrotra.modules.database.encrypted

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.torrotra.modules.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.sqlcipher.database.SQLiteDatabase

import java.security.SecureRandom

class DatabasePassphraseProviderImpl(
    private val context: Context,
) : DatabasePassphraseProvider {
  /**
   * This is a getter, not a stored field: each access fetches the master key alias and opens the
   * encrypted "database" preferences file again.
   */
  private val sharedPreferences: SharedPreferences
    get() {
      val masterKeyAlias =
          MasterKeys.getOrCreate(
              MasterKeys.AES256_GCM_SPEC,
          )

      val encryptedPrefs =
          EncryptedSharedPreferences.create(
              "database", // fileName
              masterKeyAlias,
              context, // Context
              EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
              EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
          )

      return encryptedPrefs
    }

  override suspend fun getOrCreatePassphrase(): ByteArray =
      withContext(Dispatchers.IO) {
        passphraseMutex.withLock {
        // Copied to a local so that the read and the edit below use one preferences object instead
        // of opening it twice.
        val sharedPreferences = sharedPreferences
        val existingPassphrase: String? = sharedPreferences.getString("key", null)

        val base64Encoded = existingPassphrase ?: generateNewKey().also { with(sharedPreferences.edit()) { putString("key", it).apply() } }

        base64Encoded.toPassphrase()
        }
      }

  /**
   * Converts the Base64 text itself, not its decoded bytes. The 150 random bytes become 200 Base64
   * characters with no padding, because 150 divides evenly by 3.
   */
  private fun String.toPassphrase(): ByteArray = SQLiteDatabase.getBytes(this.toCharArray())

  companion object Companion {
    private val passphraseMutex = Mutex()

    suspend fun generateNewKey(): String =
        withContext(Dispatchers.Default) {
          Log.e("New database passphrase is being created as no existing one was found")
          val random = SecureRandom()
          val passphrase = ByteArray(150)
          random.nextBytes(passphrase)
          Base64.encodeToString(passphrase, Base64.NO_WRAP)
        }
  }

  override suspend fun clear() {
    withContext(Dispatchers.IO) {
      val prefs = sharedPreferences
      with(prefs.edit()) {
        clear()
        // commit() writes synchronously, so once clear() returns, the next getOrCreatePassphrase
        // finds no "key" entry and generates a new passphrase.
        commit()
      }
    }
  }
}
