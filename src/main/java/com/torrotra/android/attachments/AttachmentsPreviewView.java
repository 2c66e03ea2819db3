package com.torrotra.android.attachments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.CollectionUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Attachments view that appears below the message body.
 * If the message has no attachments, this view will disappear completely from the layout.
 */
public class AttachmentsPreviewView extends LinearLayout {
    /**
     * Top margin given to each newly created cell.
     */
    public final int cellMargin;
    public boolean roundBorders;
    /**
     * Number of cells left by the last configuration. Cells are reused by index on the next call.
     */
    public int previousAttachmentCount = 0;
    public boolean attachmentsShown;

    public AttachmentsPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public AttachmentsPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentsPreviewView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AttachmentsPreviewView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Default used before the attributes are read. The attribute lookup also defaults to true.
        roundBorders = true;
        cellMargin = getResources().getDimensionPixelSize(R.dimen.attachment_margin);
        TypedArray attributes = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.AttachmentsPreviewView, defStyleAttr, 0);
        try {
            roundBorders = attributes.getBoolean(R.styleable.AttachmentsPreviewView_shouldRoundBorders, true);
        } finally {
            // The TypedArray is recycled even if reading the attribute throws.
            attributes.recycle();
        }
        // Adds one sample cell for the layout editor preview only.
        if (this.isInEditMode()) {
            AttachmentPreviewCell cell = new AttachmentPreviewCell(getContext());
            addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Configures the view with the message.
     *
     * @param detail   - message details
     * @param listener - message click listener, which will be propagated to each attachment
     */
    public void configureForMessage(@NonNull MessageDetail detail, @Nullable OnMessageClickListener listener) {
        configureForMessage(detail, listener, false);
    }

    /**
     * Configures the view with the message.
     *
     * @param detail   - message details
     * @param listener - message click listener, which will be propagated to each attachment
     * @param forceHideAttachment - true if attachments section should never been shown.
     */
    public void configureForMessage(@NonNull MessageDetail detail, @Nullable OnMessageClickListener listener,
                                    boolean forceHideAttachment) {
        Message message = detail.getMessage();

        // Reset on every call, so hasAttachment describes only this message.
        attachmentsShown = false;

        // hide the view if there are no attachments.
        if (!forceHideAttachment && CollectionUtils.isNotEmpty(message.attachments)) {
            StreamData streamData = detail.getStreamData();
            // Without stream data, a new StreamData carrying the message's threadId is passed to
            // the cells instead of null.
            if (streamData == null) {
                streamData = new StreamData();
                streamData.stream.threadId = message.threadId;
            }
            final int count = message.attachments.size();

            //Remove cells if there are fewer current attachments than last time
            if (previousAttachmentCount > count) {
                for (int i = 0; i < previousAttachmentCount - count; i++) {
                    removeViewAt(0);
                }
            }

            //Show attachment cells
            for (int i = 0; i < message.attachments.size(); i++) {
                final Attachment attachment = message.attachments.get(i);

                // Border flags apply only when roundBorders is set. The last cell is flagged only
                // when the message has no body below it.
                final boolean isFirstCell = roundBorders && i == 0;
                final boolean isLastCell = roundBorders && StringUtils.isEmpty(message.body) &&
                        i == message.attachments.size() - 1;

                // getChildAt returns null past the last child, so any missing cell is created and
                // appended.
                AttachmentPreviewCell cell = (AttachmentPreviewCell) getChildAt(i);
                if (cell == null) {
                    cell = new AttachmentPreviewCell(getContext());
                    // every new cell gets a top margin
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, cellMargin, 0, 0);
                    addView(cell, params);
                }

                cell.prepareForAttachment(attachment, message, streamData, listener, isFirstCell, isLastCell);
                attachmentsShown = true;
            }

            previousAttachmentCount = message.attachments.size();
            setVisibility(VISIBLE);
        } else {
            // Cells are dropped and the count is reset, so the next message builds its cells from
            // scratch.
            removeAllViews();
            previousAttachmentCount = 0;
            setVisibility(GONE);
        }
    }

    /**
     * Checks if the configured message has attachments and shows preview for them
     */
    public boolean hasAttachment() {
        return attachmentsShown;
    }

}
