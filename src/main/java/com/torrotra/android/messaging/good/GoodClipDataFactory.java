/*
 * Builds plain-text ClipData for messages, text and URLs, and never reads a message id back from a
 * clip. A message is first rendered to text by the non-interactable formatter chain.
 */
package com.torrotra.android.messaging.good;

import android.content.ClipData;
import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.framework.IClipDataFactory;

public class GoodClipDataFactory implements IClipDataFactory {
  @NonNull
  @Override
  public ClipData createClipDataFromMessage(@NonNull Message message) {
    // If the chain yields null, the clip is still created, with null text.
    SpannableStringBuilder content = MessageFormatterChain.nonInteractableChain().format(message);

    return createClipDataFromPlainText("Symphony Message", content != null ? content.toString() : null);
  }

  @NonNull
  @Override
  public ClipData createClipDataFromPlainText(@Nullable String label, @Nullable String text) {
    return ClipData.newPlainText(label, text);
  }

  @NonNull
  @Override
  public ClipData createClipDataFromUrl(@NonNull String url, @NonNull Context context) {
    // Don't provide a title for BlackBerry
    return createClipDataFromPlainText(null, url);
  }

  @Nullable
  @Override
  public String getMessageIdFromClipData(@Nullable ClipData clipData) {
    // Don't intercept any clip data for BlackBerry
    return null;
  }
}
