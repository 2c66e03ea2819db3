/*
 * Binds a row announcing a screen-sharing event, showing the sharer's name, the event text, a time
 * label and an icon whose background and rotation reflect whether sharing started or stopped. Rows
 * for the plain ScreenSharing event are collapsed to zero height so they take no space in the
 * list. Every other event restores the normal size, since holders are reused across events. Long
 * presses are wired only when the adapter supplied a click listener.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import conversation.bubble.listeners.ShareScreenLongClickListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ConversationShareScreenViewHolder extends RecyclerViewBaseAdapter.ViewHolder<MessageDetail> {

    public TextView titleView;

    public TextView maestroView;

    public TextView timeDividerView;

    public ImageView iconView;

    /**
     * Fixed at construction; the stop case rotates the icon only when this is false.
     */
    public final boolean isOwnerShare;

    public final boolean useAbsoluteTime;


    public ConversationShareScreenViewHolder(@NonNull View itemView,
                                             @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener,
                                             boolean isOwnerShare,
                                             boolean useAbsoluteTime) {
        super(itemView, onItemClickListener);

        this.useAbsoluteTime = useAbsoluteTime;

        titleView = itemView.findViewById(R.id.conversation_title);

        maestroView = itemView.findViewById(R.id.conversation_maestro);

        timeDividerView = itemView.findViewById(R.id.conversation_time_divider);

        iconView = itemView.findViewById(R.id.imageView);

        this.isOwnerShare = isOwnerShare;

        if (isOwnerShare) {
            iconView.setImageResource(R.drawable.ic_xshare_medium);
        }
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull MessageDetail messageDetail, @Nullable Bundle extra) {
        Message message = messageDetail.getMessage();

        maestroView.setText(message.body);

        // Time label from ingestionDate, shown as an absolute date and time or as a relative time
        // depending on the holder's setting.
        timeDividerView.setText(useAbsoluteTime ? TimeHelper.formattedDateTime(message.ingestionDate) :
                TimeHelper.formattedRelativeTime(message.ingestionDate));
        // On stop the title is hidden; otherwise the rotation is reset to 0, because a recycled
        // holder may still carry the 135-degree turn from a stop event.
        if (message.eventType == Message.EventType.ScreenSharingStop) {
            titleView.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.drawable.button_bg_rtc_rejected_call);
            if (!isOwnerShare) {
                iconView.setRotation(135);
            }
        } else {
            titleView.setText(message.prettyName);
            titleView.setVisibility(View.VISIBLE);
            iconView.setRotation(0);
            iconView.setBackgroundResource(R.drawable.button_bg_rtc_accepted_call);
        }

        if (message.eventType == Message.EventType.ScreenSharing) {
            itemView.setVisibility(View.GONE);
            // The cast needs the row's layout params to be RecyclerView.LayoutParams. GONE is
            // paired with zero height and zero margins so that no gap remains.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            itemView.setLayoutParams(layoutParams);

        } else {
            itemView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            // Converts 4 dp to pixels for this screen, for example 8 px at density 2.0. Both
            // margins are reset because a collapsed holder may be reused for a visible event.
            layoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
            layoutParams.bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
            itemView.setLayoutParams(layoutParams);
        }

        itemView.setEnabled(true);

        // The icon is disabled while the row itself stays enabled.
        iconView.setEnabled(false);

        // No long-press listener is set when the adapter gave no click listener.
        if (mOnItemClickListener != null) {
            itemView.setOnLongClickListener(new ShareScreenLongClickListener(this));
        }
    }
}
