/*
 * Reads the key rotation id from an entity key response, fetches the account keys for that
 * rotation id, and maps each emitted key through an EntityKeyDecryptor that holds the same id and
 * the original response.
 */
package app.login.completion;

import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.response.DataResponse;

import rx.Observable;
import rx.functions.Func1;

public final class AccountKeyRotationFetcher implements Func1<DataResponse, Observable<Object>> {

	public static final AccountKeyRotationFetcher INSTANCE = new AccountKeyRotationFetcher();

	@Override
	public Observable<Object> call(DataResponse dataResponse) {
		// The unboxing cast throws if the entry is null or not a Long.
		final long rotationId = (Long) dataResponse.get("ENTITY_KEY_REQUEST_RESPONSE_KEY_ROTATION_ID");
		return GetAccountKeysObservable.createObservableForRotationIds(rotationId)
				.map(new EntityKeyDecryptor(rotationId, dataResponse));
	}
}
