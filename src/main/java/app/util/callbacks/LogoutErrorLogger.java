/*
 * Logs the throwable at debug level through Timber with a fixed message; it does not rethrow the
 * error.
 */
package app.util.callbacks;

public final class LogoutErrorLogger implements rx.functions.Action1<Throwable> {
  public static final LogoutErrorLogger INSTANCE = new LogoutErrorLogger();

  @Override public final void call(final Throwable error) {
    timber.log.Timber.d(error, "Failure on logout endpoints, ignoring", new Object[0]);
  }
}
