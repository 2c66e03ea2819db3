package app.cache.channels;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.channel.UserChannelsRequest;

import rx.functions.Func1;
import rx.internal.operators.EmptyObservableHolder;

/** Loads the channels of a user and maps them to the count of their messages; empty when there is no user. */
public final class UserChannelsLoader implements Func1 {
   public static final UserChannelsLoader INSTANCE = new UserChannelsLoader();

   @Override
   public final Object call(Object o) {
      String userId = (String) o;
      // With a null user id no request is made, and the result completes empty.
      return userId == null ? EmptyObservableHolder.instance()
            : DataServer.instance().getRemoteDataManager().execute(new UserChannelsRequest(userId))
                  .flatMap(UserChannelsMapper.INSTANCE).map(UnreadCountMapper.INSTANCE);
   }
}
