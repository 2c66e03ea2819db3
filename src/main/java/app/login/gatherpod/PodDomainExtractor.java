/*
 * Shared Rx mapping function that takes a DataResponse and emits its "podDomain" entry.
 */
package app.login.gatherpod;

import com.torrotra.android.core.api.response.DataResponse;

import rx.functions.Func1;

public final class PodDomainExtractor implements Func1 {
  public static final PodDomainExtractor INSTANCE = new PodDomainExtractor();

  @Override
  public Object call(Object dataResponse) {
    // A non-String entry fails this cast with ClassCastException; null passes through.
    return (String) ((DataResponse) dataResponse).get("podDomain");
  }
}
