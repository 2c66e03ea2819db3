/*
 * Binds a message row that also carries an attachment preview. The base class binds the shared
 * post content first, then the preview is configured for the same message. A tap on any attachment
 * is reported as a click on the whole row at its current position, so it takes the same path as a
 * normal row tap.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsPreviewView;
import com.torrotra.android.base.BaseMessagePostViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class SignalMessageViewHolder
        extends BaseMessagePostViewHolder {

    public AttachmentsPreviewView attachmentsPreview;

    public SignalMessageViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
        // The row layout must contain this id; otherwise bindViewHolder would dereference a null
        // preview.
        attachmentsPreview = itemView.findViewById(R.id.attachments);
    }

    @Override
    public void bindViewHolder(@NonNull Context context,
                               @NonNull MessageDetail messageDetail,
                               @Nullable Bundle bundle) {
        super.bindViewHolder(context, messageDetail, bundle);
        attachmentsPreview.configureForMessage(messageDetail, new OnMessageClickListener() {
            @Override
            public void onAttachmentClick(@NonNull Attachment attachment) {
                // The click listener is optional in the constructor, so attachment taps are
                // dropped when none was given.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, getPosition());
                }
            }
        });
    }
}
