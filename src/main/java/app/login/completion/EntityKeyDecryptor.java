package app.login.completion;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;

import rx.functions.Func1;

/**
 * Decrypts the entity key with an unwrapped account key and stores it in DataServer; TRUE only
 * when rotations match and decryption returns a key.
 */
public final class EntityKeyDecryptor implements Func1<UnwrappedAccountKey, Object> {

	public final long rotationId;
	public final DataResponse response;

	/**
	 * Decrypt entity key.
	 *
	 * @param rotationId  the rotation id fetched from the backend
	 * @param response    the entity key response holding the encrypted entity key
	 */
	public EntityKeyDecryptor(final long rotationId, final DataResponse response) {
		this.rotationId = rotationId;
		this.response = response;
	}

	@Override
	public Object call(UnwrappedAccountKey key) {
		Object decryptEntityKeyResult = Boolean.FALSE;

		// An account key from another rotation gives FALSE and leaves the stored entity key
		// unchanged.
		if (key.getRotationId() == rotationId) {
			final String encryptedEntityKey = (String) response.get("ENTITY_KEY_REQUEST_RESPONSE_KEY_KEY");
			final String decryptedEntityKey = CryptoHelper.decryptEntityKeyByAccountKey(
					key.getUnwrappedAccountKey(),
					encryptedEntityKey);
			// A null result also reports FALSE without touching DataServer.
			if (decryptedEntityKey != null) {
				// set decrypted key to dataserver
				DataServer.instance().setEntityKey(decryptedEntityKey);
				decryptEntityKeyResult = Boolean.TRUE;
			}
		}
		return decryptEntityKeyResult;
	}
}
