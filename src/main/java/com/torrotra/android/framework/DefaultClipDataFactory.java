/*
 * Creates the ClipData for copying messages, plain text and links, and reads a message id back
 * from a clip. A copied message becomes one item holding both its text, formatted without
 * interactive spans, and an intent whose extra holds the message id. getMessageIdFromClipData
 * looks for that extra in the first item.
 */
package com.torrotra.android.framework;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.formatting.MessageFormatterChain;

/**
 * Copies a message as its formatted text plus an intent carrying its id, so that pasting it back
 * into the app finds the message again.
 */
public class DefaultClipDataFactory implements IClipDataFactory {

    public static final String MESSAGE_LABEL = "Symphony Message";
    public static final String EXTRA_MESSAGE_ID = "com.torrotra.android.extra.MESSAGE_ID";

    @NonNull
    @Override
    public ClipData createClipDataFromMessage(@NonNull Message message) {
        SpannableStringBuilder content = MessageFormatterChain.nonInteractableChain().format(message);
        Intent intent = new Intent().putExtra(EXTRA_MESSAGE_ID, message.messageId);
        ClipData.Item item = new ClipData.Item(content != null ? content.toString() : null, intent, null);
        // The description lists both the plain text and intent MIME types, matching the two parts
        // of the single item.
        return new ClipData(MESSAGE_LABEL, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_INTENT}, item);
    }

    @NonNull
    @Override
    public ClipData createClipDataFromPlainText(@Nullable String label, @Nullable String text) {
        return ClipData.newPlainText(label, text);
    }

    @NonNull
    @Override
    public ClipData createClipDataFromUrl(@NonNull String url, @NonNull Context context) {
        return ClipData.newRawUri(url, android.net.Uri.parse(url));
    }

    @Nullable
    @Override
    public String getMessageIdFromClipData(@Nullable ClipData clipData) {
        // Null is returned for no clip, an empty clip, a first item without an intent, or an
        // intent without the id extra.
        if (clipData == null || clipData.getItemCount() == 0) {
            return null;
        }
        Intent intent = clipData.getItemAt(0).getIntent();
        return intent != null ? intent.getStringExtra(EXTRA_MESSAGE_ID) : null;
    }
}
