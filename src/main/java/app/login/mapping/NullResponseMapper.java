/*
 * Shared Rx mapping function that maps any response to null.
 */
package app.login.mapping;

import rx.functions.Func1;

public final class NullResponseMapper implements Func1 {

  public static final NullResponseMapper INSTANCE = new NullResponseMapper();

  @Override
  public Object call(Object response) {
    return null;
  }
}
