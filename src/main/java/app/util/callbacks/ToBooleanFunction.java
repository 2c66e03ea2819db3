/*
 * Identity function on Boolean: it returns its argument unchanged, and here it serves as the
 * OperatorAll predicate.
 */
package app.util.callbacks;

public final class ToBooleanFunction implements rx.functions.Func1<Boolean, Boolean> {
  public static final ToBooleanFunction INSTANCE = new ToBooleanFunction();

  @Override public final Boolean call(final Boolean aBoolean) {
    return aBoolean;
  }
}
