/*
 * Describes a pending scroll to one message. The target message id and the smooth-scroll and
 * initial-deferral flags are fixed at construction. noMoreDeferredScroll starts false, and
 * setNoMoreDeferredScroll can only turn it on, but the field is public, so other code can also
 * write it directly.
 */
package com.torrotra.android.conversations;

import androidx.annotation.NonNull;

public final class DeferredScroll {

  @NonNull
  public final String messageId;

  public final boolean smoothScroll;
  public final boolean initialDeferral;

  public boolean noMoreDeferredScroll;

  public DeferredScroll(@NonNull String messageId, boolean smoothScroll, boolean initialDeferral) {
    this.messageId = messageId;
    this.smoothScroll = smoothScroll;
    this.initialDeferral = initialDeferral;
  }

  public boolean hasNoMoreDeferredScroll() {
    return noMoreDeferredScroll;
  }

  public boolean isNotInitialDeferral() {
    return !initialDeferral;
  }

  public boolean isSmoothScroll() {
    return smoothScroll;
  }

  public void setNoMoreDeferredScroll() {
    this.noMoreDeferredScroll = true;
  }

  @NonNull
  public String toMessageId() {
    return messageId;
  }

}
