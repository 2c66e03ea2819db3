/*
 * Runs mention lookups through its own ContactSearchManager. search forwards a pattern only when
 * it is longer than QUERY_LENGTH_THRESHOLD. Each finished search is relayed to every
 * IMentionsManagerListener with isLocal set to false.
 */
package com.torrotra.android.conversations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MentionsManager extends NonObservingBaseManager<MentionsManager.IMentionsManagerListener>
    implements ContactSearchManager.IContactSearchListener {

  /**
   * With the value 1 a pattern needs at least two characters: "a" is dropped and "al" is searched.
   */
  public static final int QUERY_LENGTH_THRESHOLD = 1;

  public ContactSearchManager searchManager;

  public MentionsManager() {
    super(IMentionsManagerListener.class);
    searchManager = new ContactSearchManager();
    // Registered in the constructor, so onSearchFinished gets results from this manager's searches
    // from the first call on.
    searchManager.addListener(this);
  }

  @Override
  public void onSearchFinished(@NonNull String pattern,
                               @NonNull List<Contact> result,
                               @Nullable TraceExecution traceExecution) {
    // The traceExecution argument is not passed on to listeners.
    allListeners().onMentionsSearchFinished(pattern, result, false);
  }

  public void search(@Nullable String pattern) {
    // Null, empty and single-character patterns are dropped without telling any listener.
    if (StringUtils.isNotEmpty(pattern) && pattern.length() > QUERY_LENGTH_THRESHOLD) {
      searchManager.peopleSearch(pattern, true);
    }
  }

  public interface IMentionsManagerListener {

    void onMentionsSearchFinished(@Nullable String pattern,
                                  @NonNull List<Contact> result,
                                  boolean isLocal);

  }
}
