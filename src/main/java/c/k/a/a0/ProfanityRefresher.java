package c.k.a.a0;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.ProfanitiesConfigRequest;
import com.torrotra.android.profanity.ProfanityConfigSubscriber;
import com.torrotra.android.profanity.ProfanityManager;

import rx.functions.Action0;

/**
 * Starts a profanity list refresh: the pod's profanity setting first, then (when enabled) the
 * list pages.
 */
public final class ProfanityRefresher implements Action0 {

  public final ProfanityManager manager;

  public ProfanityRefresher(ProfanityManager manager) {
    this.manager = manager;
  }

  @Override
  public void call() {
    DataServer.instance().execute(new ProfanitiesConfigRequest()).subscribe(new ProfanityConfigSubscriber(manager));
  }
}
