/*
 * Checks whether a user's entitlement data loads without errors. For a user id, it sends four
 * requests: pod entitlements, pod settings, user info and feature entitlements. It maps each
 * response to a success flag and merges the four streams. It then reduces them to one Boolean that
 * is true only when every emitted flag is true. An error anywhere turns the result into false.
 */
package app.util.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.FeatureEntitlementsRequest;
import com.torrotra.android.core.api.request.PodSettingsRequest;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.core.api.request.twofactorauth.PodEntitlementsRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;

import rx.internal.util.ScalarSynchronousObservable;

public final class UserEntitlementsLoader implements rx.functions.Func1<String, rx.Observable<Boolean>> {
  public static final UserEntitlementsLoader INSTANCE = new UserEntitlementsLoader();

  @Override public final rx.Observable<Boolean> call(final String userId) {
    if (userId == null) {
      // A null user id short-circuits to a single synchronous FALSE, and no request is sent.
      return ScalarSynchronousObservable.create(Boolean.FALSE);
    }

    final DataServer dataServer = DataServer.instance();
    // Every response, whatever its request, is reduced to the negation of its isError flag by this one function.
    final rx.functions.Func1<DataResponse, Boolean> isErrorFunction = response -> !response.isError();
    final rx.Observable<Boolean> podEntitlements =
        dataServer.execute(new PodEntitlementsRequest())
                  .map(isErrorFunction);
    final rx.Observable<Boolean> podSettings =
        dataServer.execute(new PodSettingsRequest())
                  .map(isErrorFunction);
    final rx.Observable<Boolean> userInfo =
        dataServer.execute(new UserInfoRequest(userId))
                  .map(isErrorFunction);
    final rx.Observable<Boolean> featureEntitlements =
        dataServer.execute(new FeatureEntitlementsRequest())
                  .map(isErrorFunction);

    // Runs the four requests together; a failure turns into FALSE.
    final rx.Observable<Boolean> merged =
        rx.Observable.merge((rx.Observable) rx.Observable.from(new rx.Observable[]{podEntitlements, podSettings, userInfo, featureEntitlements}))
           .onErrorReturn(FalseOnErrorFunc.INSTANCE);
    // OperatorAll with the identity predicate emits false at the first FALSE item and stops there,
    // or emits true once the merged stream completes with every item true. Example: flags true,
    // true, false give false. An error becomes FALSE through onErrorReturn, which also gives
    // false.
    final rx.internal.operators.OperatorAll operator = new rx.internal.operators.OperatorAll<>(ToBooleanFunction.INSTANCE);
    // lift applies the operator to the merged stream, so a subscriber gets exactly one Boolean
    // from it.
    return merged.lift(operator);
  }
}
