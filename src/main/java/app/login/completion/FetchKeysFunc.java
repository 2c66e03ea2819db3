/*
 * Discards the incoming list and returns the Observable from running a new KeysRequest on the
 * shared DataServer, so a keys fetch can follow a list-emitting step in a flatMap.
 */
package app.login.completion;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.key.KeysRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class FetchKeysFunc implements Func1<List<?>, Observable<?>> {

  public static final FetchKeysFunc INSTANCE = new FetchKeysFunc();

  @Override
  public Observable<?> call(final List<?> list) {
    return DataServer.instance().execute(new KeysRequest());
  }
}
