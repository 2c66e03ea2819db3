package com.torrotra.android.framework;

import android.content.ClipData;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Makes the clip data the app copies, and reads back the message a clip was copied from.
 */
public interface IClipDataFactory {

    @NonNull
    ClipData createClipDataFromMessage(@NonNull Message message);

    @NonNull
    ClipData createClipDataFromPlainText(@Nullable String label, @Nullable String text);

    @NonNull
    ClipData createClipDataFromUrl(@NonNull String url, @NonNull Context context);

    @Nullable
    String getMessageIdFromClipData(@Nullable ClipData clipData);
}
