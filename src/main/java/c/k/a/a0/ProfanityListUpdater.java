package c.k.a.a0;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.profanity.ProfanityChecker;
import com.torrotra.android.profanity.ProfanityManager;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;

/**
 * All pages of the profanity list are in: store a copy of it and rebuild the checker's pattern.
 */
public final class ProfanityListUpdater implements Action0 {

  public final ProfanityManager manager;

  public ProfanityListUpdater(ProfanityManager manager) {
    this.manager = manager;
  }

  @Override
  public void call() {
    Map<String, String> profanities;
    synchronized (manager.profanities) {
      profanities = new HashMap<>(manager.profanities);
    }
    DataServer.instance().setProfanitiesList(profanities);
    ProfanityChecker.getInstance().refreshRegex();
  }
}
