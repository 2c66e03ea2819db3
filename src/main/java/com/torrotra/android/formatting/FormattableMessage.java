package com.torrotra.android.formatting;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.RichMessageData;

import java.util.List;

/**
 * The text being formatted, with the message data formatters read. Positions of the message's
 * data are shifted by the index offset when the text is only a part of the message body.
 */
public class FormattableMessage {

    @NonNull
    private final Editable editable;
    @Nullable
    private final List<RichMessageData> richMessageData;
    private final int indexOffset;

    public FormattableMessage(@NonNull Editable editable, @Nullable List<RichMessageData> richMessageData, int indexOffset) {
        this.editable = editable;
        this.richMessageData = richMessageData;
        this.indexOffset = indexOffset;
    }

    @NonNull
    public Editable getEditable() {
        return editable;
    }

    @Nullable
    public List<RichMessageData> getRichMessageData() {
        return richMessageData;
    }

    public int getIndexOffset() {
        return indexOffset;
    }
}
