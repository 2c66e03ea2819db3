/*
 * Ignores the account key it receives and starts a fresh entity key request on the shared
 * DataServer. It passes the reply through checkForErrorAndCast, then hands it to
 * AccountKeyRotationFetcher, which fetches the account keys and decrypts the entity key.
 */
package app.login.completion;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.request.key.EntityKeyRequest;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.functions.Func1;

public final class FetchEntityKeyFunc implements Func1<UnwrappedAccountKey, Object> {

	public static final FetchEntityKeyFunc INSTANCE = new FetchEntityKeyFunc();

	@Override
	public Object call(UnwrappedAccountKey unwrappedAccountKey) {
		return DataServer.instance()
				.execute(new EntityKeyRequest())
				.flatMap(UnexpectedResponseException::checkForErrorAndCast)
				.flatMap(AccountKeyRotationFetcher.INSTANCE);
	}
}
