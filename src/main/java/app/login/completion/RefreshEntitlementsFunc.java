/*
 * Discards its list argument and returns the entitlement refresh Observable from
 * PodEntitlementUtils, so a refresh can follow a list-emitting step in a flatMap.
 */
package app.login.completion;

import com.torrotra.android.utils.PodEntitlementUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class RefreshEntitlementsFunc implements Func1<List<?>, Observable<?>> {

	public static final RefreshEntitlementsFunc INSTANCE = new RefreshEntitlementsFunc();

	@Override
	public Observable<?> call(final List<?> list) {
		return PodEntitlementUtils.createRefreshEntitlementsObservable();
	}
}
