/*
 * Reads the pod info response and stores the public pod flag and the key manager url on the shared
 * DataServer. It then issues the key manager auth check and hands that response to
 * KeyManagerCheckMapper.
 */
package c.k.a.s.login.checkauth;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.KMCheckAuthRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Response mapping function used for retrieving pod information and setting it in the system.
 *
 */
public final class PodInfoMapper
    implements Func1<DataResponse, Observable<CheckAuthManager.CheckAuthManagerResult>> {

  public final SimpleLoginData loginData;

  @Override
  public Observable<CheckAuthManager.CheckAuthManagerResult> call(DataResponse podInfoResponse) {
    // store public pod flag and key manager url
    if (podInfoResponse.isError()) {
      throw new UnexpectedResponseException(podInfoResponse);
    } else {
      // Both casts throw ClassCastException if the response carries other types under these keys.
      Boolean isPublicPod = (Boolean) podInfoResponse.get("publicPod");
      String keyManagerUrl = (String) podInfoResponse.get("keyManagerUrl");
      DataServer.instance().setPublicPod(isPublicPod);
      DataServer.instance().setPreference("relayRedirect", keyManagerUrl);
      // This runs before the KMCheckAuthRequest below is executed, so that request is issued after
      // the key manager has been set up from the same url.
      DataServer.instance().initKeyManagerFromURL(keyManagerUrl);

      return DataServer.instance().execute(new KMCheckAuthRequest()).flatMap(new KeyManagerCheckMapper(loginData));
    }
  }

  public PodInfoMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }
}
