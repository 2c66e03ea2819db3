/*
 * Wraps a client crypto library in static helpers that encrypt, decrypt, sign and tokenize message
 * text, attachment bytes and entity strings. Stream keys are resolved in a fixed order. First the
 * rotation id is read from the ciphertext, then GetContentKeysObservable loads the content keys
 * for that rotation while the caller blocks, then the wrapped key is read from the DataServer
 * singleton, and finally encryptionKeyByContentKey unwraps it with the account key for the same
 * rotation. Most helpers catch exceptions, log them, and return null or an empty string, so
 * callers must check return values.
 */
package com.torrotra.android.crypto;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.gs.ti.wpt.lc.security.clientsdk.entity.EntityCryptoHandler;
import com.gs.ti.wpt.lc.security.clientsdk.search.ClientTokenizer_v2;
import com.gs.ti.wpt.lc.security.clientsdk.transport.CiphertextFactory;
import com.gs.ti.wpt.lc.security.cryptolib.AES;
import com.gs.ti.wpt.lc.security.cryptolib.PBKDF;
import com.gs.ti.wpt.lc.security.cryptolib.RSA;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportIsEmptyException;
import com.gs.ti.wpt.lc.security.exceptions.CiphertextTransportVersionException;
import com.gs.ti.wpt.lc.security.exceptions.InvalidDataException;
import com.gs.ti.wpt.lc.security.exceptions.SymphonyIncorrectKeyException;
import com.gs.ti.wpt.lc.security.helper.CDecryptionHelper;
import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.utils.CollectionUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import rx.Observable;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * 	Helpers to encrypt and decrypt messages, attachments and entities.
 * 	Exceptions OutOfMemory may occur for large messages
 */
public class CryptoHelper {

	/**
	 * generatePBKDF2 uses this iteration count, and changing it changes every value derived from
	 * the same password and salt.
	 */
	public static final Integer iterationCount = 10000;

	/**
	 * Matches any character that is neither a letter nor a digit, except @, _, # and $, which are
	 * kept so tokenize can still see # and $ prefixes.
	 */
	public static final Pattern punctuationPattern = Pattern.compile("[\\p{Punct}’[^\\p{L}\\d]&&[^@_#$]]");



	@Nullable
	public static byte[] decrypt(@NonNull byte[] messageBytes, @NonNull String key) {
		// Stays null when decryption throws. A wrong key is logged separately from other failures.
		byte[] decryptedContent = null;

		try {
			decryptedContent = new CDecryptionHelper(key).decrypt(messageBytes);
		} catch (SymphonyIncorrectKeyException e) {
			Timber.e(e, "Incorrect key for payload");

		} catch (Exception e) {
			Timber.e(e, "Couldn't decrypt bytes");

		}

		return decryptedContent;
	}

	@Nullable
	public static byte[] decryptContentBasedOnAttachment(@Nullable String attachmentId, @Nullable StreamData streamData,
	                                                     @NonNull byte[] encrypted) {
		// Returns the input bytes unchanged when attachmentId or streamData is null, or when no
		// file key is found. Returns null on OutOfMemoryError or when decryption fails. Only
		// OutOfMemoryError is caught here.
		byte[] decrypted = encrypted;
		if (attachmentId != null && streamData != null) {
			try {
				String key = getAttachmentFileKey(attachmentId, streamData);
				if (key != null) {
					decrypted = CryptoHelper.decrypt(encrypted, key);
				}
			} catch (OutOfMemoryError e) {
				Timber.d("Failed to decrypt attachment");
				decrypted = null;
			}
		}
		return decrypted;
	}

	@Nullable
	public static byte[] decryptContentBasedOnStreamData(@Nullable StreamData streamData, @NonNull byte[] encrypted) {
		// Same pattern, but the key comes from the payload's own rotation id, and a null
		// streamData leaves the bytes unchanged.
		byte[] decrypted = encrypted;
		if (streamData != null) {
			try {
				decrypted = decrypt(encrypted, getUnwrappedStreamKey(streamData, encrypted));
			} catch (OutOfMemoryError e) {
				Timber.d("Failed to decrypt attachment");
				decrypted = null;
			}
		}
		return decrypted;
	}

	@Nullable
	public static String decryptEntityKeyByAccountKey(@NonNull String accountKey, @NonNull String encodedEntityKey) {
		// The Base64 entity key is decoded, decrypted with the account key and re-encoded as
		// Base64. The result is null if any step throws.
		String unencryptedEntityKey = null;
		try {
			byte[] bytesEntityKey = Base64.decode(encodedEntityKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
			byte[] unencryptedBytesEntityKey = decrypt(bytesEntityKey, accountKey);

			unencryptedEntityKey = com.gs.ti.wpt.lc.security.Base64.encodeBase64String(unencryptedBytesEntityKey);
		} catch (Exception e) {
			Timber.e(e);
		}

		return unencryptedEntityKey;
	}

	@Nullable
	public static byte[] decryptWithRSA(@Nullable String privateKey, @NonNull String encryptedMessage) {
		byte[] decryptedBytes = null;

		// A null or empty private key skips decryption, and the method returns null.
		if (StringUtils.isNotEmpty(privateKey)) {
			try {
				decryptedBytes = RSA.Decrypt(privateKey, Base64.decode(encryptedMessage.getBytes(), Base64.DEFAULT), 0);
			} catch (Exception e) {
				Timber.e(e, "Couldn't decrypt with RSA");
			}
		}

		return decryptedBytes;
	}

	@Nullable
	public static byte[] encrypt(@NonNull byte[] messageBytes, @NonNull String key, long rotationId) {
		// Null when encryption throws. rotationId is passed to the library together with two zero
		// arguments.
		byte[] encryptedContent = null;

		try {
			encryptedContent = new CDecryptionHelper(key).encrypt(messageBytes, 0, 0, rotationId);
		} catch (Exception e) {
			Timber.e(e, "Couldn't encrypt bytes");
		}

		return encryptedContent;
	}

	@NonNull
	public static String encryptByContentKey(@NonNull String message, @NonNull String key, long rotationId) {
		// Returns an empty string, not null, when encryption fails.
		String encryptedMessage = "";

		try {
			encryptedMessage = new CDecryptionHelper(key).encrypt(message, 0, 0, rotationId);
		} catch (Exception e) {
			Timber.e(e, "Couldn't encrypt string");
		}

		return encryptedMessage;
	}

	@NonNull
	public static String encryptEntity(@Nullable String string) {
		if (StringUtils.isEmpty(string)) {
			return "";
		}
		String entityKey = DataServer.instance().getEntityKey();
		String encryptedEntity = "";

		try {
			// Locale.ROOT makes lowercasing independent of the device locale, so 'I' becomes 'i'
			// even under a Turkish locale.
			String lowercase = string.toLowerCase(Locale.ROOT);
			encryptedEntity = EntityCryptoHandler.encrypt(lowercase, com.gs.ti.wpt.lc.security.Base64.decodeBase64(entityKey));
		} catch (Exception e) {
			Timber.e(e, "Couldn't encrypt entity");
		}

		return encryptedEntity;
	}

	@NonNull
	public static String encryptionKeyByContentKey(@Nullable String contentKey) {
		// Unwraps a wrapped content key using the first account key returned for the rotation id
		// read from that content key. It returns an empty string for empty input, when no account
		// key exists, or when either branch throws. getRotationId yields 0 for an unreadable
		// transport, so such keys take the CBC branch.
		if (StringUtils.isNotEmpty(contentKey)) {
			long rotationId = getRotationId(contentKey);
			Collection<UnwrappedAccountKey> accountKeys = DataServer.instance().getAccountKeys(ImmutableList.of(rotationId));

			if (accountKeys.iterator().hasNext()) {
				String unencryptedAccountKey = accountKeys.iterator().next().getUnwrappedAccountKey();

				if (rotationId == 0) {
					try {
						byte[] decryptedAccountKey = Base64.decode(
								unencryptedAccountKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
						byte[] messageContent = Base64.decode(contentKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
						// The decoded content key is a 16-byte IV followed by AES-CBC ciphertext.
						// For example, 48 bytes give an IV of bytes 0–15 and ciphertext of bytes
						// 16–47.
						byte[] iv = Arrays.copyOfRange(messageContent, 0, 16);

						byte[] encrypted = Arrays.copyOfRange(messageContent, 16, messageContent.length);
						byte[] plainTextContentKey = AES.DecryptCBC(encrypted, decryptedAccountKey, iv);

						return Base64.encodeToString(plainTextContentKey, Base64.NO_WRAP);
					} catch (Exception e) {
						Timber.e(e);
					}
				} else {
					try {
						return com.gs.ti.wpt.lc.security.Base64.encodeBase64String(decrypt(Base64.decode(contentKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT),
								unencryptedAccountKey));
					} catch (Exception e) {
						Timber.e(e);
					}
				}
			}
		}

		return "";
	}

	@Deprecated
	@Nullable
	public static String generatePBKDF2(@Nullable String password, @Nullable String salt) {
		String result = null;
		// Runs PBKDF2-SHA256 over the password bytes and the Base64-decoded salt, then returns the
		// result as unwrapped Base64. The result is null when either argument is null or when
		// derivation fails, and failures are also reported to remote logging.
		if (password != null && salt != null) {
			try {
				byte[] decodedSalt = Base64.decode(salt.getBytes(), Base64.DEFAULT);
				byte[] encryptedBytes = PBKDF.PBKDF2_SHA256(password.getBytes(), decodedSalt, iterationCount);
				result = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
			} catch (Exception e) {
				RemoteLogging.logException(e);
				Timber.e(e, "Couldn't generate PBKDF2");
			}
		}

		return result;
	}

	@Deprecated
	@NonNull
	public static String generateRandomString(int bufferSizeInBytes) {
		SecureRandom sr = new SecureRandom();
		// A negative size throws NegativeArraySizeException. For example, 16 bytes encode to 24
		// Base64 characters.
		byte[] buffer = new byte[bufferSizeInBytes];
		sr.nextBytes(buffer);

		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}

	@Nullable
	public static String getAttachmentFileKey(@NonNull String attachmentFileKey, @NonNull StreamData streamData) {
		String fileKey;
		// The attachment key is itself ciphertext. Its rotation id selects which content keys to
		// load before the unwrapped stream key decrypts the key string.
		long fileKeyRotationId = getRotationId(attachmentFileKey);

		GetContentKeysObservable.StreamRotationIds rotationIds = new GetContentKeysObservable.StreamRotationIds(streamData);
		rotationIds.addRotation(fileKeyRotationId);

		Observable<?> observable = GetContentKeysObservable.createObservableForStreamRotationIds(
				Collections.singleton(rotationIds), true);
		// Blocks the calling thread until the observable finishes. The value it emits is
		// discarded, and the call is made only to wait for the key fetch.
		observable.toBlocking().lastOrDefault(null);

		String unwrappedKey = encryptionKeyByContentKey(
				DataServer.instance().getKeyForStream(streamData.stream.threadId, fileKeyRotationId)
		);

		fileKey = CryptoHelper.decrypt(attachmentFileKey, unwrappedKey);

		return fileKey;
	}

	/**
	 * Reads the rotation id from the payload's transport, or 0 if it can't be read.
	 */
	public static long getRotationId(@NonNull byte[] payload) {
		long rotationId;
		try {
			rotationId = CiphertextFactory.getTransport(payload).getRotationId();
		} catch (IllegalStateException e) {
			// An IllegalStateException maps to 0 without logging, while the transport errors below
			// also map to 0 but are logged.
			rotationId = 0;
		} catch (InvalidDataException | CiphertextTransportIsEmptyException | CiphertextTransportVersionException e) {
			rotationId = 0;
			Timber.w(e, "Error getting rotationId");
		}
		return rotationId;
	}

	/**
	 * Loads the content keys for the payload's rotation and returns the unwrapped stream key for the payload provided.
	 * @param streamData	Stream data to get the stream key for
	 * @param payload		Payload to get the stream key for
	 */
	@NonNull
	public static String getUnwrappedStreamKey(@NonNull StreamData streamData, @NonNull byte[] payload) {
		long fileKeyRotationId = getRotationId(payload);

		GetContentKeysObservable.StreamRotationIds rotationIds = new GetContentKeysObservable.StreamRotationIds(streamData);
		rotationIds.addRotation(fileKeyRotationId);

		Observable<?> observable = GetContentKeysObservable.createObservableForStreamRotationIds(
				Collections.singleton(rotationIds), true);
		// Blocking here makes the key fetch finish before the DataServer lookup below.
		observable.toBlocking().lastOrDefault(null);

		return encryptionKeyByContentKey(
				DataServer.instance().getKeyForStream(streamData.stream.threadId, fileKeyRotationId)
		);
	}

	@NonNull
	public static String signWithRSA(@NonNull String txId, boolean crossCertParamOld, @Nullable String migrationTokenParam, @NonNull String accountKey) {
		String sign = "";
		try {
			// Builds the signed text as txId:flag:token, writing "(null)" for a missing token. For
			// example, "tx1", false and null give "tx1:false:(null)".
			String payload = new StringBuilder()
					.append(txId).append(":").append(crossCertParamOld).append(":").append(migrationTokenParam != null ? migrationTokenParam : "(null)").toString();
			// Returns an empty string when signing fails.
			String signed = Base64.encodeToString(RSA.Sign(accountKey, payload.getBytes(StandardCharsets.UTF_8), 1), Base64.NO_WRAP);
			sign = signed;
		} catch (Exception e) {
			Timber.e(e, "Couldn't sign with RSA");
		}

		return sign;
	}

	@Nullable
	public static List<String> tokenize(@NonNull String token, @NonNull String contentKey, @NonNull String publicKey,
	                                    long rotationId) {
		String[] stringArray = tokenizeString(token);

		String tmpString = "";
		ArrayList<String> accTokens = new ArrayList<>();

		// Words starting with # or $ become explicit tokens, and all other words are joined, each
		// with a leading space. For example, "Buy $AAPL now" gives " Buy now" plus ["$AAPL"].
		if (stringArray != null) {
			for (String s : stringArray) {
				String value = s;
				if (!value.startsWith("#") && !value.startsWith("$")) {
					tmpString += " ";
					tmpString += value;
				} else {
					accTokens.add(value);
				}
			}
		}

		// contentKey and publicKey are passed on in that order, as the second and third arguments
		// of the five-argument overload.
		return CryptoHelper.tokenize(tmpString, contentKey, publicKey, accTokens, rotationId);
	}

	@Nullable
	public static String[] tokenizeString(@NonNull String token) {
		// 	Replace punctuation with spaces
		String processedString = punctuationPattern.matcher(token).replaceAll(" ");

		// 	Remove extra space characters
		return StringUtils.split(processedString, " ");
	}

	@NonNull
	public static String encrypt(@NonNull String message, @NonNull String streamId, long rotationId) {
		// Looks up the wrapped key for the stream and rotation, unwraps it and encrypts with it.
		// An empty unwrapped key is still passed to encryptByContentKey.
		return encryptByContentKey(message, encryptionKeyByContentKey(DataServer.instance().getKeyForStream(streamId, rotationId)), rotationId);
	}

	/**
	 * Same as the byte[] overload, except that transport errors are not logged.
	 */
	public static long getRotationId(@NonNull String payload) {
		long rotationId;
		try {
			rotationId = CiphertextFactory.getTransport(payload).getRotationId();
		} catch (IllegalStateException e) {
			rotationId = 0;
		} catch (CiphertextTransportVersionException | CiphertextTransportIsEmptyException | InvalidDataException e) {
			rotationId = 0;
		}
		return rotationId;
	}

	@Nullable
	public static String decrypt(@NonNull String message, @NonNull String key) {
		// Null when decryption throws.
		String decryptedContent = null;

		try {
			decryptedContent = new CDecryptionHelper(key).decrypt(message);
		} catch (Exception e) {
			Timber.e(e, "Couldn't decrypt string");
		}

		return decryptedContent;
	}

	@Nullable
	public static List<String> tokenize(@Nullable String token,
	                                    @NonNull String privateKey,
	                                    @NonNull String contentKey,
	                                    @Nullable Collection<String> explicitTokens,
	                                    long rotationId) {
		// Returns an empty list, not null, when there is neither text nor explicit tokens. Returns
		// null when the tokenizer throws.
		if (StringUtils.isEmpty(token) && CollectionUtils.isEmpty(explicitTokens)) {
			return new ArrayList<>();
		}

		try {
			// Both keys are Base64-decoded before they reach the tokenizer, which is obtained with
			// the application context from BaseApp.
			return ClientTokenizer_v2
					.getInstance(BaseApp.getContext())
					.tokenize(
							token, explicitTokens,
							com.gs.ti.wpt.lc.security.Base64.decodeBase64(privateKey),
							com.gs.ti.wpt.lc.security.Base64.decodeBase64(contentKey),
							rotationId);
		} catch (Exception e) {
			Timber.e(e, "Couldn't tokenize");
		}

		return null;
	}
}
