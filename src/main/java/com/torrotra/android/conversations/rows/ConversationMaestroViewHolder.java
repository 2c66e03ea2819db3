/*
 * Binds a one-line system row in a conversation, with an optional day divider above it, and sizes
 * its paddings from the types of its neighbours. The row text is the message body, or for a Chime
 * event a localized string built from the sender's pretty name. When the hints ask for a divider,
 * the item padding is zeroed and the divider is padded according to the previous row type.
 * Otherwise the divider is hidden and the top padding comes from the previous row. In both cases
 * setMessagePadding sets the bottom padding from the next row type, and it needs the context
 * stored by bindViewHolder.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ConversationMaestroViewHolder extends RecyclerViewBaseAdapter.ViewHolder<MessageDetail> {

    public TextView maestroTv;
    public TextView timeDividerTv;
    /**
     * Set at the start of each bind; setMessagePadding reads resources through it, so it must be
     * called only after a bind.
     */
    public Context context;

    /**
     * Default constructor
     *
     * @param itemView The item where this view is holding
     * @param listener The listener where to forward the click requests
     */
    public ConversationMaestroViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener listener) {
        super(itemView, listener);
        maestroTv = itemView.findViewById(R.id.conversation_maestro);
        timeDividerTv = itemView.findViewById(R.id.conversation_time_divider);
    }


    /**
     * The bottom padding is padding_maestro_message when the next row is a bubble (2) and 0
     * otherwise. When isGrouped is true, the divider is hidden and the top padding becomes
     * padding_message_maestro after a bubble or padding_maestro_maestro after type 1. For any
     * other previous type, the top padding is left as it was.
     */
    public final void setMessagePadding (int previousMessageType, int nextMessageType, boolean isGrouped){
        if (nextMessageType == 2) { //the next message is a bubble
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                    context.getResources().getDimensionPixelSize(R.dimen.padding_maestro_message));
        } else {
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), 0);
        }

        if (isGrouped){
            timeDividerTv.setVisibility(View.GONE);
            if (previousMessageType == 2) { //the previous message is a bubble
                itemView.setPadding(itemView.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_message_maestro),
                        itemView.getPaddingRight(), itemView.getPaddingBottom());

            } else if (previousMessageType == 1){   //the previous message is a maestro
                itemView.setPadding(itemView.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_maestro_maestro),
                        itemView.getPaddingRight(), itemView.getPaddingBottom());
            }
        }
    }

    /**
     * Returns 0 when extras is null or lacks the key, a value that matches neither neighbour case.
     */
    public final int getPreviousMessageType (@Nullable Bundle extras) {
        return  extras != null ?
                extras.getInt("PREVIOUS_MESSAGE_TYPE", 0)
                : 0;
    }



    @Override
    public void bindViewHolder(@NonNull final Context context, @NonNull final MessageDetail item, @Nullable final Bundle extras) {
        this.context = context;
        final Message message = item.getMessage();
        String text = message.body;
        // Chime events replace the body with a localized string that inserts the sender's pretty
        // name.
        if(message.eventType == Message.EventType.Chime){
            text = String.format(context.getString(R.string.str_message_chime), message.prettyName);
        }

        maestroTv.setText(text);

        boolean showTimeDivider = extras != null && extras.getBoolean("SHOULD_SHOW_TIME_DIVIDER");
        if (showTimeDivider) {

            int previousMessageType = getPreviousMessageType(extras);

            // add daystamp
            final String timeDivider = MessageUtil.getTimeDividerText(message);
            // Zeroes all item padding first; the bottom is set again by setMessagePadding below,
            // while the top stays 0 because that call is made with isGrouped false.
            itemView.setPadding(0, 0, 0, 0);
            timeDividerTv.setText(timeDivider);

            // add margins around daystamp
            if (previousMessageType == 1) { //the previous message is a maestro
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_maestro_maestrodaystamp),
                        timeDividerTv.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.padding_daystamp_maestro));

            } else if (previousMessageType == 2) { //the previous message is a bubble
                timeDividerTv.setPadding(timeDividerTv.getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.padding_bubble_daystamp),
                        timeDividerTv.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.padding_daystamp_maestro));
            }

            timeDividerTv.setVisibility(View.VISIBLE);

            setMessagePadding(getPreviousMessageType(extras), extras == null ? 0 :  extras.getInt("NEXT_MESSAGE_TYPE", 0), false);
        } else {
            // Passing true here means the divider is hidden and the top padding follows the
            // previous row.
            setMessagePadding(getPreviousMessageType(extras), extras != null ? extras.getInt("NEXT_MESSAGE_TYPE", 0) : 0, true);
        }
    }
}
