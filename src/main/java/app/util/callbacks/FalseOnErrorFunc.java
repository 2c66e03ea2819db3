/*
 * Stateless error mapper returning FALSE for any throwable, shared through its single INSTANCE.
 */
package app.util.callbacks;

public final class FalseOnErrorFunc implements rx.functions.Func1<Throwable, Boolean> {
  public static final FalseOnErrorFunc INSTANCE = new FalseOnErrorFunc();

  @Override public final Boolean call(final Throwable ex) {
    return Boolean.FALSE;
  }
}
