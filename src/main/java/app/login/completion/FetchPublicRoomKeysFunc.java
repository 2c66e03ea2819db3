/*
 * Ignores its list argument and requests every public room content key from the shared DataServer.
 * It passes the reply through checkForErrorAndCast, and PublicContentKeysExtractor then turns the
 * reply into the list stored under publicContentKeys.
 */
package app.login.completion;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.key.AllPublicRoomContentKeysRequest;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class FetchPublicRoomKeysFunc implements Func1<List<?>, Observable<?>> {

  public static final FetchPublicRoomKeysFunc INSTANCE = new FetchPublicRoomKeysFunc();

  @Override
  public Observable<?> call(final List<?> ignored) {
    return DataServer.instance()
      .execute(new AllPublicRoomContentKeysRequest())
      .flatMap(UnexpectedResponseException::checkForErrorAndCast)
      .map(PublicContentKeysExtractor.INSTANCE);
  }
}
