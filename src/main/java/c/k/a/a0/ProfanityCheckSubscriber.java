package c.k.a.a0;

import android.content.Context;

import com.torrotra.android.profanity.OnProfanityCheckListener;
import com.torrotra.android.profanity.ProfanityCheckResult;
import com.torrotra.android.profanity.ProfanityChecker;
import com.torrotra.android.profanity.ProfanityCheckerData;
import com.torrotra.android.profanity.ProfanityMatch;

import java.util.Collection;

import rx.functions.Action1;

/**
 * Hands a profanity check result to the listener. A failed check (one that names the offending
 * words) is reported to the server, and the listener gets the text with the matches marked, the
 * words, and the number of matches.
 */
public final class ProfanityCheckSubscriber implements Action1<ProfanityCheckResult> {

  public final OnProfanityCheckListener listener;
  public final Context context;
  public final CharSequence text;
  public final ProfanityCheckerData data;

  public ProfanityCheckSubscriber(OnProfanityCheckListener listener, Context context, CharSequence text,
      ProfanityCheckerData data) {
    this.listener = listener;
    this.context = context;
    this.text = text;
    this.data = data;
  }

  @Override
  public void call(ProfanityCheckResult result) {
    if (result.getWord() == null) {
      listener.onProfanityCheckSuccess();
      return;
    }
    ProfanityChecker.reportViolation(data, data.getStreamData(), result);
    Collection<ProfanityMatch> matches = ProfanityChecker.getInstance().getProfanityMatches(text.toString());
    listener.onProfanityCheckFail(ProfanityChecker.getDisclaimer(context, text, matches), result.getWord(),
        matches.size());
  }
}
