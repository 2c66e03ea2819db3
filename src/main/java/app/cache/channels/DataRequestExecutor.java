/*
 * Sends any DataRequest through the DataServer instance and returns the observable of its
 * response, for use as a flatMap step.
 */
package app.cache.channels;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;

import rx.functions.Func1;

public final class DataRequestExecutor implements Func1 {
   public static final DataRequestExecutor INSTANCE = new DataRequestExecutor();

   @Override
   public final Object call(Object o) {
      DataRequest request = (DataRequest) o;
      return DataServer.instance().execute(request);
   }
}
