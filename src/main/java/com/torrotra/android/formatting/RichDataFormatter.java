/*
 * Turns a message's rich data items into formatting changes that place each item's title at the
 * item's position, shifted by the message's index offset. Each title is wrapped in a clickable
 * span that carries the item, an optional listener that receives clicks, and an optional paint
 * whose color, with an underline, styles the title. The formatter reports the span class it
 * creates through getSpanObjectClasses.
 */
package com.torrotra.android.formatting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RichDataFormatter implements MessageFormatter {

    public final @Nullable TextPaint richDataPaint;
    public final @Nullable RichDataClickListener richDataClickListener;

    public RichDataFormatter(
            final @Nullable TextPaint richDataPaint,
            final @Nullable RichDataClickListener richDataClickListener) {
        this.richDataPaint = richDataPaint;
        this.richDataClickListener = richDataClickListener;
    }

    @Override
    @NonNull
    public List<Change> apply(@NonNull FormattableMessage message) {
        List<RichMessageData> richMessageData = message.getRichMessageData();
        List<Change> changes = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(richMessageData)) {
            for (RichMessageData richMessageDataItem : richMessageData) {
                String descriptionData = richMessageDataItem.getTitle();
                // StringUtils.isEmpty treats null and empty titles alike, so an item without a
                // title adds no change.
                if (!StringUtils.isEmpty(descriptionData)) {
                    // The item's index is shifted by the message's offset; e.g. item index 12 with
                    // offset 5 gives 7, while offset 15 gives -3 and the item is skipped.
                    int index = richMessageDataItem.index - message.getIndexOffset();
                    if (index >= 0) {
                        // Range(index, 0) anchors the title at the shifted index; every span this
                        // call creates shares the same listener and paint.
                        changes.add(Change.createNonOverlappingChange(new Range(index, 0),
                                descriptionData,
                                new RichDataClickableSpan(richMessageDataItem, richDataClickListener, richDataPaint)));
                    }
                }
            }
        }
        return changes;
    }

    @Override
    @NonNull
    public List<Class> getSpanObjectClasses() {
        return Collections.singletonList(RichDataClickableSpan.class);
    }

    public static class RichDataClickableSpan extends ClickableSpan {

        public final @Nullable
        RichDataClickListener richDataClickListener;
        public final @NonNull
        RichMessageData richMessageData;
        public final @Nullable
        TextPaint richDataPaint;

        public RichDataClickableSpan(final @NonNull RichMessageData richMessageData,
                              final @Nullable RichDataClickListener richDataClickListener,
                              final @Nullable TextPaint richDataPaint) {
            this.richMessageData = richMessageData;
            this.richDataClickListener = richDataClickListener;
            this.richDataPaint = richDataPaint;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (richDataClickListener != null) {
                richDataClickListener.onRichDataClick(richMessageData);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            // Without a paint nothing is changed and super is not called, so the title draws with
            // the incoming paint as it is, not with the default link look.
            if (richDataPaint != null) {
                paint.setUnderlineText(true);
                paint.setColor(richDataPaint.getColor());
            }
        }
    }

    public interface RichDataClickListener {

        /**
         * With only a default method this is not a functional interface; an implementation may
         * override nothing, and clicks are then ignored.
         */
        default void onRichDataClick(@Nullable RichMessageData richMessageData) {
            // Default do nothing
        }
    }
}
