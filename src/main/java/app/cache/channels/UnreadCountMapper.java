/*
 * Reads the "count" value of a response as an Integer, and gives null for a null or error
 * response. UserChannelsLoader maps channel message responses through it.
 */
package app.cache.channels;

import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;

public final class UnreadCountMapper implements Func1 {
   public static final UnreadCountMapper INSTANCE = new UnreadCountMapper();

   @Override
   public final Object call(Object o) {
      DataResponse response = (DataResponse) o;
      return response != null && !response.isError() ? (Integer) response.get("count") : null;
   }
}
