package app.login.mapping;

import m.c0.c_2;

/**
 * Single shared instance; call discards its argument and always yields null.
 */
public final class NullResponseMapper implements c_2 {

  public static final NullResponseMapper INSTANCE = new NullResponseMapper();

  @Override
  public Object call(Object response) {
    return null;
  }
}
