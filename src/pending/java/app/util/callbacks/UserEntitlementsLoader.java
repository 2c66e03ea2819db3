package app.util.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.FeatureEntitlementsRequest;
import com.torrotra.android.core.api.request.PodSettingsRequest;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.core.api.request.twofactorauth.PodEntitlementsRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.core.api.response.DataResponse;

import rx.internal.util.ScalarSynchronousObservable;

/**
 * Loads pod entitlements, pod settings, user info and feature entitlements for one user id.
 */
public final class UserEntitlementsLoader implements m.c0.c_2<String, m.o<Boolean>> {
  public static final UserEntitlementsLoader INSTANCE = new UserEntitlementsLoader();

  @Override public final m.o<Boolean> call(final String userId) {
    // A null user id sends none of the four requests and emits a single FALSE.
    if (userId == null) {
      return ScalarSynchronousObservable.create(Boolean.FALSE);
    }

    final DataServer dataServer = DataServer.instance();
    // Every response, whatever its request, is reduced to its isError flag by this one function.
    final m.c0.c_2<DataResponse, Boolean> isErrorFunction = BaseDataResponse::isError;
    final m.o<Boolean> podEntitlements =
        dataServer.execute(new PodEntitlementsRequest())
                  .j(isErrorFunction);
    final m.o<Boolean> podSettings =
        dataServer.execute(new PodSettingsRequest())
                  .j(isErrorFunction);
    final m.o<Boolean> userInfo =
        dataServer.execute(new UserInfoRequest(userId))
                  .j(isErrorFunction);
    final m.o<Boolean> featureEntitlements =
        dataServer.execute(new FeatureEntitlementsRequest())
                  .j(isErrorFunction);

    // Runs the four requests together; a failure turns into FALSE.
    final m.o<Boolean> merged =
        m.o.k(m.o.h(new m.o[]{podEntitlements, podSettings, userInfo, featureEntitlements}))
           .n(FalseOnErrorFunc.INSTANCE);
    final m.d0.a.u operator = new m.d0.a.u<>(ToBooleanFunction.INSTANCE);
    return m.o.v(new m.d0.a.h_2<>(merged.f, operator));
  }
}
