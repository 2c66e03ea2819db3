/*
 * Binds a checker and a text at construction so that call runs getProfanityCheckResult later, on
 * whatever thread executes the Callable, and returns its result or propagates its exception.
 */
package c.k.a.a0;

import com.torrotra.android.profanity.ProfanityCheckResult;
import com.torrotra.android.profanity.ProfanityChecker;

import java.util.concurrent.Callable;

/**
 * Runs the profanity check of a text off the main thread.
 */
public final class ProfanityCheckCallable implements Callable<ProfanityCheckResult> {

  public final ProfanityChecker checker;
  public final CharSequence text;

  public ProfanityCheckCallable(ProfanityChecker checker, CharSequence text) {
    this.checker = checker;
    this.text = text;
  }

  @Override
  public ProfanityCheckResult call() {
    return checker.getProfanityCheckResult(text);
  }
}
